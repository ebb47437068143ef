package com.pelrelix.ds.gradex.tactic.beanshell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.base.ClassRegistry;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.base.features.DefaultUrlMap;
import com.pelrelix.ds.gradex.exception.ApplicationScriptException;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.function.FunctionArgument;
import com.pelrelix.ds.gradex.function.FunctionCall;
import com.pelrelix.ds.gradex.presentation.Presentation;
import com.pelrelix.ds.gradex.tactic.DefaultResultType;
import com.pelrelix.ds.gradex.tactic.FailResultType;
import com.pelrelix.ds.gradex.tactic.PassResultType;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.gradex.value.StringVariable;
import com.pelrelix.ds.io.ModelOutput;
import com.pelrelix.ds.net.RelativeURL;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs B1-B3 of part 013: the BeanShell tactic read from a model. */
class BeanShellTacticTest
{
   @TempDir
   static Path dir;

   static Session session;

   static ContainerAtom scripts;

   static TacticContext context;

   @BeforeAll
   static void load() throws Exception
   {
      // ContainerAtom is registered before the models holding it are saved and loaded.
      ClassRegistry.registerClass(ContainerAtom.class);
      ContainerAtom values = new ContainerAtom();
      values.setIdentifier("values");
      // Values.xml lies beside Scripts.xml, so "../Values.xml" from a tactic at Scripts.xml/lookup
      // names it.
      ModelOutput.save(values, dir.resolve("Values.xml").toFile());

      ContainerAtom root = new ContainerAtom();
      // Result type 0 answers Default whatever the value; type 1 maps the returned boolean to Pass
      // or Fail.
      root.add(tactic("twice", "return 2 * 21;", 0));
      root.add(tactic("pass", "return 13 > 12;", 1));
      root.add(tactic("fail", "return 11 > 12;", 1));
      root.add(tactic("broken", "return undefinedThing.call();", 0));
      root.add(tactic("lookup", "getObject(\"../Values.xml\").setIdentifier(\"seen\");", 0));
      BeanShellTactic upper = tactic("upper", "text = text.toUpperCase();", 0);
      upper.addArgument(new FunctionArgument("text", StringVariable.class, 0));
      root.add(upper);
      // Mover and overridden share lookup's script but are separate atoms, since remap and
      // override rewrite the script of the shared model in place.
      root.add(tactic("mover", "getObject(\"../Values.xml\").setIdentifier(\"seen\");", 0));
      root.add(tactic("computed", "name = \"Values.xml\"; getObject(\"../\" + name);", 0));
      root.add(tactic("overridden", "getObject(\"../Values.xml\").setIdentifier(\"seen\");", 0));
      // Execute of a Default tactic answers "Default", so the check returns true and nested
      // passes.
      root.add(tactic("nested", "return \"Default\".equals(execute(getObject(\"twice\")));", 1));
      root.add(tactic("chained", "return execute(getObject(\"fail\"));", 1));
      ModelOutput.save(root, dir.resolve("Scripts.xml").toFile());

      session = new Session(dir.toUri().toURL());
      scripts = (ContainerAtom) session.getContent(dir.resolve("Scripts.xml").toUri().toURL(), null);
      // Every presentation call answers null; the context answers only getSession and
      // getPresentation. A null for a primitive result throws NullPointerException, so tactics
      // here may call only methods with object results.
      Presentation presentation = (Presentation) Proxy.newProxyInstance(Presentation.class.getClassLoader(),
            new Class<?>[] { Presentation.class }, (p, m, a) -> null);
      context = (TacticContext) Proxy.newProxyInstance(TacticContext.class.getClassLoader(),
            new Class<?>[] { TacticContext.class },
            (p, m, a) -> "getSession".equals(m.getName()) ? session : "getPresentation".equals(m.getName()) ? presentation : null);
   }

   static BeanShellTactic tactic(String id, String script, int resultType)
   {
      BeanShellTactic t = new BeanShellTactic();
      t.setIdentifier(id);
      t.setScript(script);
      t.setResultType(resultType);
      return t;
   }

   static Object run(String id) throws Exception
   {
      return run(id, null);
   }

   /** Runs the tactic; answers its result, or the exception event's exception. */
   static Object run(String id, FunctionCall call) throws Exception
   {
      // run on the work thread, as the session runs tactics
      CompletableFuture<Object> outcome = new CompletableFuture<>();
      // Looked up on the test thread; an unknown id gives null, and run then answers the
      // NullPointerException from the job.
      BeanShellTactic t = (BeanShellTactic) scripts.findChild(id);
      TacticListener listener = new TacticListener()
      {
         public void tacticComplete(TacticResult result)
         {
            outcome.complete(result.getTacticResultType());
         }

         public void tacticException(ExceptionEvent event)
         {
            // The exception is answered as a value, so callers check it with assertInstanceOf.
            outcome.complete(event.getException());
         }
      };
      WorkUtilities.runLater(() -> {
         try
         {
            t.execute(context, listener, call);
         }
         catch (Exception e)
         {
            outcome.complete(e);
         }
      });
      return outcome.get(30, TimeUnit.SECONDS);
   }

   @Test
   void runsScriptsAndMapsTheirValueToTheResult() throws Exception
   {
      assertEquals(DefaultResultType.defaultResultType, run("twice"));
      assertEquals(PassResultType.passResultType, run("pass"));
      assertEquals(FailResultType.failResultType, run("fail"));
      assertInstanceOf(ApplicationScriptException.class, run("broken"));
   }

   @Test
   void handsFunctionArgumentsInAndOut() throws Exception
   {
      BeanShellTactic upper = (BeanShellTactic) scripts.findChild("upper");
      String[] text = { "fuse f32" };
      // The variable is backed by text[0]: setStringValue writes there and answers the new text,
      // every other call answers null.
      StringVariable variable = (StringVariable) Proxy.newProxyInstance(StringVariable.class.getClassLoader(),
            new Class<?>[] { StringVariable.class }, (p, m, a) -> "getStringValue".equals(m.getName()) ? text[0]
                  : "setStringValue".equals(m.getName()) ? text[0] = (String) a[0] : null);
      FunctionCall call = new FunctionCall();
      call.setArgumentValue(upper.getArgument(0), variable);
      assertEquals(DefaultResultType.defaultResultType, run("upper", call));
      assertEquals("FUSE F32", text[0]);
   }

   @Test
   void getObjectAndExecuteCommands() throws Exception
   {
      assertEquals(DefaultResultType.defaultResultType, run("lookup"));
      BeanShellTactic lookup = (BeanShellTactic) scripts.findChild("lookup");
      // The rename is checked through the tactic's own path lookup, "../Values.xml".
      ContainerAtom values = lookup.getRefObject(new RelativeURL("../Values.xml"), ContainerAtom.class);
      assertEquals("seen", values.getIdentifier());
      assertEquals(PassResultType.passResultType, run("nested"));
      // a test tactic's result is a boolean to the script that runs it
      assertEquals(FailResultType.failResultType, run("chained"));
   }

   @Test
   void movingTheTacticRewritesItsGetObjectPaths() throws Exception
   {
      BeanShellTactic mover = (BeanShellTactic) scripts.findChild("mover");
      // The target URL is dir/sub/Moved.xml/mover, so Values.xml in dir becomes
      // "../../Values.xml".
      URL moved = new URL(dir.resolve("sub/Moved.xml").toUri().toURL() + "/mover");
      mover.remap(new DefaultUrlMap(mover.getUrl(), moved), false);
      assertEquals("getObject(\"../../Values.xml\").setIdentifier(\"seen\");", mover.getScript());

      // a path built at run time is left as it is
      BeanShellTactic computed = (BeanShellTactic) scripts.findChild("computed");
      computed.remap(new DefaultUrlMap(computed.getUrl(), moved), false);
      assertEquals("name = \"Values.xml\"; getObject(\"../\" + name);", computed.getScript());
   }

   @Test
   void overridingTheTacticMakesItsPathsRelativeToTheModel() throws Exception
   {
      BeanShellTactic overridden = (BeanShellTactic) scripts.findChild("overridden");
      overridden.override();
      assertEquals("getObject(\"Values.xml\").setIdentifier(\"seen\");", overridden.getScript());
   }
}
