package com.pelrelix.ds.gradex.service.textblock.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.TestKernel;
import com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageChangeEvent;
import com.pelrelix.ds.gradex.service.textblock.TextBlockNotFoundException;
import com.pelrelix.ds.gradex.service.textblock.TextBlockSearchFilter;
import com.pelrelix.ds.gradex.textblock.TextBlock;
import com.pelrelix.ds.gradex.textblock.TextBlockDesignTime;
import com.pelrelix.ds.gradex.textblock.Translation;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs T1-T3 of part 001: the local text block store in Derby, its search and its Lucene index. */
class CloudscapeTextBlockLocalStorageServiceTest
{
   /**
    * Static, so the database and configuration are shared by every test of the class.
    */
   @TempDir
   static Path dir;

   static CloudscapeTextBlockLocalStorageService service;

   @BeforeAll
   static void start() throws Exception
   {
      // a configuration directory of its own (free port); settings written by the test go there
      TestKernel.stop();
      new TestKernel(Files.createDirectory(dir.resolve("config")), "", "");
      // the service reads its database directory from this setting (relative: a leading '/' is cut off)
      String db = Path.of("").toAbsolutePath().relativize(dir.resolve("indiaDB")).toString();
      // Must be set before start, which reads the database directory from this setting.
      IntegrationFrameManager.getSettingsService().setSystemSetting("system.india.dir.indiadb", db);
      service = new CloudscapeTextBlockLocalStorageService();
      service.start();
      // The application id prefixes every primary key created afterwards, giving "APP-…".
      service.setApplicationId("APP");
   }

   @AfterAll
   static void stop() throws Exception
   {
      // Shuts down in the reverse order of start: the service first, then the kernel.
      service.disposeService();
      TestKernel.stop();
   }

   static TextBlock block(String id, String message, String author) throws Exception
   {
      return block(id, message, author, Locale.ENGLISH);
   }

   /**
    * Every block gets the category engine and is stored at once. The returned object carries the
    * primary key given by createTextBlock.
    */
   static TextBlock block(String id, String message, String author, Locale language) throws Exception
   {
      TextBlock tb = new TextBlockDesignTime();
      tb.setId(id);
      tb.setAuthor(author);
      tb.setAuthorLanguage(language);
      tb.setAuthorMessage(message);
      tb.setCategories(new String[] { "engine" });
      tb.setLastUpdated(new Date());
      service.createTextBlock(tb);
      return tb;
   }

   static List<String> messages(List<TextBlock> list)
   {
      return list.stream().map(TextBlock::getAuthorMessage).collect(Collectors.toList());
   }

   @Test
   void storesFindsUpdatesAndRemovesTextBlocksAndTranslations() throws Exception
   {
      List<Integer> events = new ArrayList<>();
      service.addTextBlockLocalStorageChangeListener(e -> events.add(e.getChangeType()));

      TextBlock tb = block("T1", "Check the oil level", "anna");
      assertTrue(tb.getPrimaryKey().startsWith("APP-"));
      assertEquals("Check the oil level", service.findTextBlockByPrimaryKey(tb.getPrimaryKey()).getAuthorMessage());

      // Translations are keyed by the block id (T1) and a locale, not by the primary key.
      service.applyTranslationChanges(new Translation[] { new Translation("T1", Locale.GERMAN, "Ölstand prüfen") });
      assertEquals("Ölstand prüfen", service.findTranslation("T1", Locale.GERMAN).getTranslation());
      assertEquals(1, service.listTranslations("T1").size());

      tb.setAuthorMessage("Check the oil level again");
      service.updateTextBlock(tb);
      // A fresh object filled only through its primary key.
      TextBlock loaded = new TextBlockDesignTime();
      loaded.setPrimaryKey(tb.getPrimaryKey());
      service.loadTextBlock(loaded);
      assertEquals("Check the oil level again", loaded.getAuthorMessage());
      assertEquals("engine", loaded.getCategories()[0]);

      service.removeTextBlock(tb);
      assertThrows(TextBlockNotFoundException.class, () -> service.findTextBlockByPrimaryKey(tb.getPrimaryKey()));
      // Exactly these four events, in this order. Adding and finding translations, and finding
      // blocks, fire none.
      assertEquals(List.of(TextBlockLocalStorageChangeEvent.CREATED, TextBlockLocalStorageChangeEvent.UPDATED,
            TextBlockLocalStorageChangeEvent.LOADED, TextBlockLocalStorageChangeEvent.REMOVED), events);
   }

   @Test
   void searchesByPatternThroughSqlAndThroughTheIndex() throws Exception
   {
      block("S1", "Brake fluid low", "bert");
      block("S2", "Brake pad worn out completely", "bert");
      block("S3", "Coolant low", "bert");
      // A second block with the id S3 is created without an error, yet its message is never listed
      // below.
      block("S3", "Coolant low, duplicate id", "bert");

      TextBlockSearchFilter filter = new TextBlockSearchFilter();
      filter.setAuthor("bert");
      // "+" joins words that must all occur and "|" separates alternatives. brake AND low matches
      // "Brake fluid low", and coolant matches "Coolant low".
      filter.setMessagePattern("brake+low|coolant");
      filter.setCaseSensitive(false);
      assertEquals(List.of("Coolant low", "Brake fluid low"), messages(service.listTextBlockByFilter(filter)));

      // A word after "-" must not occur, so "Brake fluid low" drops out.
      filter.setMessagePattern("brake -fluid");
      assertEquals(List.of("Brake pad worn out completely"), messages(service.listTextBlockByFilter(filter)));

      // PREFIX: the message must start with the pattern. "coolant" matches "Coolant low", and
      // "low" matches nothing.
      filter.setMatchingBehaviour(TextBlockSearchFilter.Matching.PREFIX);
      filter.setMessagePattern("coolant");
      assertEquals(List.of("Coolant low"), messages(service.listTextBlockByFilter(filter)));
      filter.setMessagePattern("low");
      assertEquals(List.of(), messages(service.listTextBlockByFilter(filter)));

      filter.setMatchingBehaviour(TextBlockSearchFilter.Matching.ANY_OCCURENCE);
      // bert has two messages containing "low". With a limit of 1, one is returned and the
      // exceeded flag is set.
      filter.setMessagePattern("*low");
      filter.setMaxResultsSize(1);
      assertEquals(1, service.listTextBlockByFilter(filter).size());
      assertTrue(filter.isMaxResultsLimitExceeded());

   }

   @Test
   void searchesPlusSignsAndBracesAsLiteralText() throws Exception
   {
      block("L1", "Oil + filter", "dora");
      block("L2", "Fuse {12} blown", "dora");
      TextBlockSearchFilter filter = new TextBlockSearchFilter();
      filter.setAuthor("dora");
      filter.setCaseSensitive(false);
      // Here "+" with spaces around it and the braces below are matched as literal text, unlike
      // "brake+low" above.
      filter.setMessagePattern("oil + filter");
      assertEquals(List.of("Oil + filter"), messages(service.listTextBlockByFilter(filter)));
      filter.setMessagePattern("{12}");
      assertEquals(List.of("Fuse {12} blown"), messages(service.listTextBlockByFilter(filter)));
   }

   @Test
   void indexesALanguageInTheBackgroundAndKeepsItCurrent() throws Exception
   {
      // The index is built per language in the background. ensureIndexed returns before it is
      // done.
      block("I1", "Papillon des gaz bloqué", "carl", Locale.FRENCH);
      CountDownLatch done = new CountDownLatch(1);
      service.ensureIndexed(Locale.FRENCH, new TextBlockLocalIndexListener()
      {
         public void notifyIndexingStarted(Locale locale)
         {
         }

         public void notifyIndexingDone(Locale locale)
         {
            done.countDown();
         }

         public void notifyIndexingException(Locale locale, IOException exception)
         {
         }
      });
      // await returns false after 30 s without notifyIndexingDone, which fails the test.
      assertTrue(done.await(30, TimeUnit.SECONDS));
      TextBlockSearchFilter filter = new TextBlockSearchFilter();
      filter.setLanguage(Locale.FRENCH);
      filter.setUseIndexSearch(true);
      filter.setCurrentAuthor("carl");
      filter.setMessagePattern("Papillon");
      filter.setMaxResultsSize(10);
      assertEquals(List.of("Papillon des gaz bloqué"), messages(service.listTextBlockByFilter(filter)));

      // a block added later reaches the index by itself
      service.setAutoUpdateLocalIndexChagnes(true);
      block("I2", "Papillon sale", "carl", Locale.FRENCH);
      List<String> found = List.of();
      for (int i = 0; i < 100 && found.size() < 2; i++)
      {
         Thread.sleep(100);
         found = messages(service.listTextBlockByFilter(filter));
      }
      // The later block is listed first.
      assertEquals(List.of("Papillon sale", "Papillon des gaz bloqué"), found);

      // Without a size limit the same two blocks are found.
      filter.clearMaxResultsSizeLimit();
      assertEquals(found, messages(service.listTextBlockByFilter(filter)));
   }
}
