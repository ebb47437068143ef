package com.pelrelix.ds.gradex.textblock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.TestKernel;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.fontcharacter.FontCharacter;
import com.pelrelix.ds.gradex.message.Message;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.message.TextIdDisplay;
import com.pelrelix.ds.gradex.service.login.LoginService;
import com.pelrelix.ds.gradex.service.objectCache.DefaultObjectCache;
import com.pelrelix.ds.gradex.service.textblock.TextBlockAtomFactory;
import com.pelrelix.ds.gradex.service.textblock.TextBlockCentralServerService;
import com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageService;
import com.pelrelix.ds.io.ModelOutput;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.Locale;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs T4-T6 of part 001: text blocks in a model, message trees from token strings, the central server service. */
class TextBlockModelTest
{
   @TempDir
   static Path dir;

   static Session session;

   static TextBlock oil;

   @BeforeAll
   static void start() throws Exception
   {
      // a configuration directory of its own (free port, the shipped session services); settings written go there
      TestKernel.stop();
      // Any kernel left running by another test class is stopped first, so this one starts with
      // its own directory.
      TestKernel kernel = new TestKernel(Files.createDirectory(dir.resolve("config")), "", "");
      // The relative source path means the tests must run from the project root.
      Files.copy(Path.of("config/SessionServices.properties"), kernel.dir.resolve("SessionServices.properties"));
      // The path is stored relative to the working directory: with working dir /w and dir /tmp/x
      // it becomes ../tmp/x/indiaDB.
      String db = Path.of("").toAbsolutePath().relativize(dir.resolve("indiaDB")).toString();
      IntegrationFrameManager.getSettingsService().setSystemSetting("system.india.dir.indiadb", db);
      // the session finds its text block services through SessionServices.properties
      session = new Session(dir.toUri().toURL());
      // The login service answers with the user "anna", which the central server service later
      // reports as author.
      session.addService((LoginService) () -> () -> "anna");
      session.addService(new DefaultObjectCache());
      TextBlockLocalStorageService storage = (TextBlockLocalStorageService) session
            .getService(TextBlockLocalStorageService.SERVICE_SELECTOR);
      storage.setApplicationId("APP");
      oil = block(storage, "T4", "Check the oil level");
      block(storage, "T5", "Replace {0}");
      // Saves an empty text block folder as "Text Blocks.xml", so URLs into that file can be
      // resolved by key.
      ModelOutput.save(new TextBlockAtomFolder(), dir.resolve("Text Blocks.xml").toFile());
   }

   @AfterAll
   static void stop()
   {
      TestKernel.stop();
   }

   /**
    * Builds a design-time block and stores it. It is returned so tests can use its primary key.
    */
   static TextBlock block(TextBlockLocalStorageService storage, String id, String message) throws Exception
   {
      TextBlock tb = new TextBlockDesignTime();
      tb.setId(id);
      tb.setAuthor("anna");
      tb.setAuthorLanguage(Locale.ENGLISH);
      tb.setAuthorMessage(message);
      tb.setCategories(new String[] { "engine" });
      tb.setLastUpdated(new Date());
      storage.createTextBlock(tb);
      return tb;
   }

   @Test
   void aTextBlockFolderResolvesTextBlocksByKey() throws Exception
   {
      // The space in the file name is sent as %20 and the key's dashes as %2D; both must still
      // resolve to the block.
      URL url = new URL(dir.toUri().toURL(), "Text%20Blocks.xml#" + oil.getPrimaryKey().replace("-", "%2D"));
      TextBlockAtom atom = (TextBlockAtom) session.getContent(url, null);
      assertEquals("Check the oil level", atom.getLocalisedString(Locale.ENGLISH));
      // With true, the text is prefixed by "(primary key) ".
      assertEquals("(" + oil.getPrimaryKey() + ") Check the oil level", atom.getLocalisedString(Locale.ENGLISH, true));

      TextBlockAtom missing = (TextBlockAtom) session.getContent(new URL(dir.toUri().toURL(), "Text%20Blocks.xml#APP%2D999"), null);
      // An unknown key still gives an atom, which shows the key itself as its text.
      assertEquals("APP-999", missing.getLocalisedString(Locale.ENGLISH));
   }

   @Test
   void aContainerJoinsItsMessagesAndFontCharacters()
   {
      FontCharacter arrow = new FontCharacter();
      arrow.setHTMLText("<font face=\"Symbol\">&#174;</font>");
      TextBlockContainerAtom container = new TextBlockContainerAtom();
      container.add(new Message("Press"));
      container.add(arrow);
      assertEquals("Symbol", FontCharacter.getFontName(arrow.getHTMLText()));
      // The message and the font character are joined with one space; the HTML entity comes out as
      // its character.
      assertEquals("Press \u00ae", container.getLocalisedString(Locale.ENGLISH));
   }

   @Test
   void buildsMessageTreesFromTokenStrings() throws Exception
   {
      TextBlockAtomFactory factory = (TextBlockAtomFactory) session.getService(TextBlockAtomFactory.SERVICE_SELECTOR);
      // Tokens are separated by ';', and '@id' names a text block. T5's {0} is filled by the token
      // after it, giving "Replace fuse F32", then T4 follows.
      MessageModel model = ((com.pelrelix.ds.gradex.message.MessageProvider) factory).createMessageModel("@T5;fuse F32;@T4");
      assertEquals("Replace fuse F32 Check the oil level", model.getLocalisedString(Locale.ENGLISH));
      assertEquals("@T5;fuse F32;@T4;", ((TextBlockContainerAtom) model).toLinguaString());
   }

   @Test
   void aPlaceholderWithoutAFollowingMessageStaysUnfilled()
   {
      TextBlockAtomFactory factory = (TextBlockAtomFactory) session.getService(TextBlockAtomFactory.SERVICE_SELECTOR);
      // T5 is last, so its placeholder has nothing to fill it. The lingua string round-trips the
      // tokens unchanged, each ending in ';'.
      MessageModel model = ((com.pelrelix.ds.gradex.message.MessageProvider) factory).createMessageModel("@T4;@T5");
      assertEquals("@T4;@T5;", ((TextBlockContainerAtom) model).toLinguaString());
      // The {0} in plain text is not filled by the message that follows it.
      model = ((com.pelrelix.ds.gradex.message.MessageProvider) factory).createMessageModel("size {0};fuse F32");
      assertEquals("size {0};fuse F32;", ((TextBlockContainerAtom) model).toLinguaString());
   }

   @Test
   void theCentralServerServiceNamesTheAuthorAndRefusesWhatItDoesNotSupport() throws Exception
   {
      TextBlockCentralServerService central = (TextBlockCentralServerService) session
            .getService(TextBlockCentralServerService.SERVICE_SELECTOR);
      assertEquals("anna", central.getAuthor());
      // This service does not hand out application ids; asking for one throws TextBlockException.
      assertThrows(TextBlockException.class, () -> central.getNextApplicationId());
   }
}
