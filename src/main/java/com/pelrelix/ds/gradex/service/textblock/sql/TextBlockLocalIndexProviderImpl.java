/*
 * Keeps a per-locale Lucene full-text index of text blocks on disk and answers filtered searches
 * against it with lists of text block oids. A full rebuild runs on its own thread from a JDBC
 * ResultSet whose rows are grouped by oid. It can be cancelled part-way, and its progress is
 * recorded in the shared TextBlockLocalIndexProperties. Single add, update and remove operations
 * are deferred through WorkUtilities.runLater, wait until no rebuild is running, and write only to
 * an index marked fully indexed; otherwise they invalidate it. Searches build a BooleanQuery from
 * the filter, sort hits by message length and can merge hits that share an itr_id.
 */
package com.pelrelix.ds.gradex.service.textblock.sql;

import com.ixtatia.xentry.db.sql.ClosableUtilities;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.service.textblock.TextBlockSearchFilter;
import com.pelrelix.ds.gradex.textblock.TextBlock;
import com.pelrelix.ds.gradex.textblock.TextBlock.State;
import com.pelrelix.ds.gradex.textblock.Translation;
import com.pelrelix.ds.gradex.textblock.util.MarkupHelper;
import com.pelrelix.ds.gradex.textblock.util.MarkupHelperException;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.StringUtilities;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.CharTokenizer;
import org.apache.lucene.analysis.ReusableAnalyzerBase;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.Field.Index;
import org.apache.lucene.document.Field.Store;
import org.apache.lucene.document.Fieldable;
import org.apache.lucene.document.NumericField;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.IndexWriterConfig.OpenMode;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause.Occur;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.search.WildcardQuery;
import org.apache.lucene.search.spans.SpanMultiTermQueryWrapper;
import org.apache.lucene.search.spans.SpanNearQuery;
import org.apache.lucene.search.spans.SpanPositionRangeQuery;
import org.apache.lucene.search.spans.SpanQuery;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.SimpleFSDirectory;
import org.apache.lucene.util.AttributeSource;
import org.apache.lucene.util.Version;

public class TextBlockLocalIndexProviderImpl implements
		TextBlockLocalIndexStopableProvider {
	/**
	 * Analyzer used by every writer in this class. Its only component is the whitespace tokenizer
	 * below, so terms keep their case and punctuation and no words are dropped.
	 */
	private static final class TextBlockMessageAnalyzer extends
			ReusableAnalyzerBase {
		private final Version matchVersion;

		public TextBlockMessageAnalyzer(Version matchVersion) {
			this.matchVersion = matchVersion;
		}

		@Override
		protected TokenStreamComponents createComponents(String fieldName,
				Reader reader) {
			// ReusableAnalyzerBase takes care of reusing these components between calls; only the
			// tokenizer needs to be supplied here.
			return new TokenStreamComponents(new TextBlockMessageTokenizer(
					matchVersion, reader));
		}
	}

	/**
	 * Tokenizer that splits only on whitespace, so "Hello, world!" yields the terms "Hello," and
	 * "world!". The query builders split the user's pattern on a single space to produce terms of
	 * the same shape.
	 */
	private static final class TextBlockMessageTokenizer extends CharTokenizer {
		public TextBlockMessageTokenizer(Version matchVersion,
				AttributeFactory factory, Reader in) {
			super(matchVersion, factory, in);
		}

		public TextBlockMessageTokenizer(Version matchVersion,
				AttributeSource source, Reader in) {
			super(matchVersion, source, in);
		}

		public TextBlockMessageTokenizer(Version matchVersion, Reader in) {
			super(matchVersion, in);
		}

		@Override
		protected boolean isTokenChar(int c) {
			// Every non-whitespace character belongs to a token, including '?' and '*'. Messages
			// pass through escape first, so those two are indexed as their replacement characters.
			return !Character.isWhitespace(c);
		}

	}

	/**
	 * JDBC fetch size hint applied to the rebuild result set, so rows are requested in batches of
	 * this many.
	 */
	private static final int RESULT_SET_FETCH_SIZE = 1000;
	/**
	 * Used both to join categories and to split search patterns into terms. Because it is a single
	 * space, two spaces in a row produce an empty token, which the exact and any-occurrence
	 * builders skip.
	 */
	private static final String TERM_SEPARATOR = " ";
	private static final String TEXT_BLOCK_INDEXER_THREAD_NAME = "TextBlockIndexer";
	/**
	 * Column aliases read from the rebuild result set. The oid, itr_id, author, state and category
	 * columns are read under the same names as the index fields below.
	 */
	private static final String TB_COLUMN_ALIAS_AUTHOR_LOCALE = "a_loc";
	private static final String TB_COLUMN_ALIAS_MESSAGE = "message";
	private static final String TB_COLUMN_ALIAS_T_MESSAGE = "t_message";
	private static final String TB_COLUMN_ALIAS_LAST_UPDATED = "last_updated";
	/**
	 * Index field names. oid and itr_id are stored untokenized; author and state are indexed
	 * untokenized but not stored; category and the two message fields go through the whitespace
	 * analyzer.
	 */
	private static final String TB_FIELD_AUTHOR = "author";
	private static final String TB_FIELD_CATEGORY = "category";
	private static final String TB_FIELD_ID = "oid";
	private static final String TB_FIELD_ITR_ID = "itr_id";
	private static final String TB_FIELD_LAST_UPDATED = "last_updated";
	private static final String TB_FIELD_MESSAGE_CASES = "message_cases";
	private static final String TB_FIELD_MESSAGE_LENGTH = "message_length";
	private static final String TB_FIELD_MESSAGE_LOWERCASE = "message_lowercase";
	private static final String TB_FIELD_STATE = "state";

	/**
	 * Characters that escape writes in place of '?' and '*', in both indexed messages and search
	 * patterns, so those literal characters never act as wildcards inside WildcardQuery terms.
	 */
	private static final char REPLACEMENT_QUESTION_MARK = '\u2345';

	private static final char REPLACEMENT_STAR = '\u2346';
	private static ApplicationLogger logger;

	/**
	 * The logger is created on the first call rather than at class load.
	 */
	private static ApplicationLogger getLogger() {
		if (logger == null)
			logger = ApplicationLogger.getLogger(TextBlockLocalIndexProviderImpl.class);
		return logger;
	}

	/**
	 * Locale of this index. It is also used for lowercasing, in the indexer thread name and in
	 * every listener callback.
	 */
	private final Locale locale;
	private final File indexPath;
	private final TextBlockLocalIndexProperties properties;
	/**
	 * Cleared by stopIndexing and read by writeResultsToIndex after each row to cancel a rebuild.
	 */
	private boolean keepIndexing;
	/**
	 * True while a rebuild thread runs. waitForIndexingNotRunning blocks on this object's monitor
	 * until the task clears the flag and calls notifyAll.
	 */
	private boolean isIndexing;

	/**
	 * Listeners of the current rebuild. Those present when it starts get the started event; all
	 * present at the end get done or exception, and the list is then emptied.
	 */
	private final LinkedList<TextBlockLocalIndexListener> indexingListeners = new LinkedList<TextBlockLocalIndexListener>();
	/**
	 * Listeners waiting for an indexing task to end. They are called and removed only when a task
	 * finishes, so a listener registered while idle waits for the next rebuild.
	 */
	private final LinkedList<StopIndexingListener> stopIndexingListeners = new LinkedList<StopIndexingListener>();

	public TextBlockLocalIndexProviderImpl(String indexFolder,
			Locale language) {
		this(indexFolder, language, null);		
	}
	
	/**
	 * The index directory is <indexFolder>/indexes/<locale>; for example, "/data" with
	 * Locale.GERMAN gives /data/indexes/de with a Unix separator. Without explicit properties, a
	 * default instance is created for that directory.
	 */
	public TextBlockLocalIndexProviderImpl(String indexFolder,
			Locale language, TextBlockLocalIndexProperties properties) {
		indexPath = new File(indexFolder + File.separator + "indexes"
				+ File.separator + language);
		locale = language;
		
		if (properties == null) {
			this.properties = new TextBlockLocalIndexProperties(indexPath);
		} else {
			this.properties = properties;
		}
	}

	/**
	 * Runs addIndexItem0 later through WorkUtilities.runLater. An IOException is only logged, so
	 * the caller learns nothing about success or failure.
	 */
	@Override
	public void addIndexItemAsync(final TextBlock tb) {
		WorkUtilities.runLater(new Runnable() {
			@Override
			public void run() {
				try {
					addIndexItem0(tb);
				} catch (IOException e) {
					logError(e);
				}
			}

		});
	}

	/**
	 * Starts a rebuild on a new thread unless one is already running; in that case the listener is
	 * only added and receives the running rebuild's done or exception event. Holding this object's
	 * monitor prevents two callers from both starting a thread.
	 */
	@Override
	public final synchronized void createIndexAsync(
			final ResultSet resultSet,
			TextBlockLocalIndexListener l) {
		if (!isIndexing) {
			// keepIndexing is set before the thread starts, so an earlier stopIndexing call cannot
			// cancel this new run.
			keepIndexing = true;
			isIndexing = true;

			Runnable indexingTask = new Runnable() {
				@Override
				public void run() {
					IOException indexingException = null;

					try {
						// Resets the persisted status before any document is written. Only a run
						// that processes every row sets it to fully indexed again, in
						// createIndex0.
						synchronized (properties) {
							properties.setNotIndexed();
						}

						notifyIndexingStarted();
						createIndex0(resultSet);
					} catch (IOException e) {
						indexingException = e;
					} finally {
						// The flag is cleared and waiters are woken under this object's monitor,
						// matching the wait in waitForIndexingNotRunning. The listener callbacks
						// themselves are deferred through runLater.
						synchronized (TextBlockLocalIndexProviderImpl.this) {
							isIndexing = false;

							if (indexingException == null) {
								notifyIndexingDone();
							} else {
								notifyIndexingException(indexingException);
							}

							TextBlockLocalIndexProviderImpl.this.notifyAll();
						}

						// Stop listeners are called directly on the indexing thread after every
						// run, whether it finished, failed or was cancelled.
						notifyIndexingStopped();
					}
				}
			};

			// The thread name includes the locale, for example "TextBlockIndexer (de)".
			Thread indexingThread = new Thread(indexingTask,
					TEXT_BLOCK_INDEXER_THREAD_NAME + " (" + locale.toString()
							+ ")");
			// The listener is added before start, so the new thread's started event includes it.
			indexingListeners.add(l);
			indexingThread.start();
		} else {
			indexingListeners.add(l);
		}
	}

	/**
	 * Returns the row count that a cancelled rebuild saved through setIndexedRecords.
	 */
	@Override
	public Integer getLastIndexedRecord() throws IOException {
		synchronized (properties) {
			return properties.getProcessedRecords();
		}
	}

	@Override
	public void invalidateIndex() throws IOException {
		// Waits for a running rebuild to end first, so the rebuild's own final status write cannot
		// overwrite this reset.
		waitForIndexingNotRunning();

		synchronized (properties) {
			properties.setNotIndexed();
		}
	}

	@Override
	public synchronized boolean isFullyIndexed() throws IOException {
		synchronized (properties) {
			return properties.isFullyIndexed();
		}
	}

	@Override
	public synchronized boolean isPartiallyIndexed() throws IOException {
		synchronized (properties) {
			// Partial means a rebuild stopped early: the index is not fully indexed, but a
			// processed record count is stored.
			return !properties.isFullyIndexed()
					&& properties.getProcessedRecords() != null;
		}
	}

	/**
	 * Opens a new reader on each call, so it sees whatever the writers last closed. Every given
	 * criterion is combined with MUST, and matching oids come back ordered by message length.
	 */
	@Override
	public List<String> listOidByFilter(TextBlockSearchFilter aFilter)
			throws IOException {
		getLogger().debug(aFilter);

		Directory indexDir = null;
		IndexReader reader = null;
		IndexSearcher indexSearcher = null;

		try {
			indexDir = new SimpleFSDirectory(indexPath);
			reader = IndexReader.open(indexDir);
			indexSearcher = new IndexSearcher(reader);

			BooleanQuery rootQuery = new BooleanQuery();

			if (aFilter.getMessagePattern() != null) {
				// The pattern is trimmed before createMessageQuery splits it into terms on spaces.
				rootQuery.add(createMessageQuery(
						aFilter.getMessagePattern().trim(),
						aFilter.getMatchingBehaviour(),
						aFilter.isCaseSensitive()), Occur.MUST);
			}

			if (aFilter.getAuthor() != null) {
				rootQuery.add(createAuthorQuery(aFilter.getAuthor()),
						Occur.MUST);
			}

			if (aFilter.getIdPattern() != null) {
				rootQuery.add(createIdQuery(aFilter.getIdPattern()), Occur.MUST);
			}

			// Categories are ORed together inside createCategoryQuery, so a text block needs only
			// one of them.
			if (aFilter.getCategories() != null
					&& aFilter.getCategories().length > 0) {
				rootQuery.add(createCategoryQuery(aFilter.getCategories()),
						Occur.MUST);
			}

			// The state and author visibility filter is always added, even when the filter sets no
			// other criterion.
			rootQuery.add(createCurrentAuthorStatesFilter(
					aFilter.getAuthor(), aFilter.getCurrentAuthor(),
					aFilter.isCoAuthor(), aFilter.getStates()), Occur.MUST);

			Sort sorter = createSorter();

			// A filter without a limit (-1) searches all documents of the index.
			if (!aFilter.hasMaxResultsSize()) {
				// maxDoc can be 0 for an empty index, hence the lower bound of 1. The finally
				// block restores the unlimited setting, so the caller's filter does not keep this
				// temporary value.
				aFilter.setMaxResultsSize(Math.max(1, reader.maxDoc()));
				try {
					return loadResults(aFilter, indexSearcher, rootQuery, sorter);
				} finally {
					aFilter.clearMaxResultsSizeLimit();
				}
			}
			return loadResults(aFilter, indexSearcher, rootQuery, sorter);
		} finally {
			// Searcher, reader and directory are closed in reverse order of opening, even when the
			// search throws.
			ClosableUtilities.safeClose(indexSearcher);
			ClosableUtilities.safeClose(reader);
			ClosableUtilities.safeClose(indexDir);
		}
	}

	@Override
	public void removeIndexItemAsync(final TextBlock tb) {
		// Deletes the text block's document later through runLater; failures are only logged.
		WorkUtilities.runLater(new Runnable() {
			@Override
			public void run() {
				try {
					removeIndexItem0(tb);
				} catch (IOException e) {
					logError(e);
				}
			}
		});
	}

	@Override
	public void updateIndexItemAsync(final TextBlock tb) {
		// Replaces the text block's document later through runLater; failures are only logged.
		WorkUtilities.runLater(new Runnable() {
			@Override
			public void run() {
				try {
					updateIndexItem0(tb);
				} catch (IOException e) {
					logError(e);
				}
			}

		});
	}

	private final synchronized boolean isKeepIndexing() {
		return keepIndexing;
	}

	@Override
	public final synchronized boolean isIndexing() {
		return isIndexing;
	}

	/**
	 * Only requests cancellation: the rebuild loop notices the cleared flag after its current row.
	 * The listener is called once an indexing task ends.
	 */
	@Override
	public final synchronized void stopIndexing(
			StopIndexingListener listener) {
		if (listener != null) {
			stopIndexingListeners.add(listener);
		}

		keepIndexing = false;
	}

	/**
	 * Categories arrive as one space-separated string, and the analyzer turns each into its own
	 * term. Nothing is added for a null document or an empty string.
	 */
	private void addCategories(Document doc, String categories) {
		if (doc != null && !StringUtilities.isEmptyString(categories)) {
			doc.add(createStringField(TB_FIELD_CATEGORY, categories, Store.NO,
					Index.ANALYZED));
		}
	}

	/**
	 * Writes the document collected so far. The first call in writeResultsToIndex has a null
	 * document and writes nothing.
	 */
	private void addCategoriesAndWriteDocument(IndexWriter writer,
			StringBuffer categories, Document doc) throws IOException {
		addCategories(doc, categories.toString());

		if (doc != null) {
			writer.addDocument(doc);
		}
	}

	/**
	 * Appends one document, but only after any rebuild has ended and only when the index is fully
	 * indexed; otherwise the index status is reset and a warning is logged.
	 */
	private void addIndexItem0(TextBlock tb) throws IOException {
		if (evaluateUpdateOperation()) {
			getLogger().debug(
					"Adding new textblock to the index: " + tb);

			Directory indexDir = null;
			Analyzer analyzer = null;
			IndexWriter writer = null;

			try {
				indexDir = new SimpleFSDirectory(indexPath);
				analyzer = new TextBlockMessageAnalyzer(Version.LUCENE_36);
				IndexWriterConfig indexWriterConfig = new IndexWriterConfig(
						Version.LUCENE_36, analyzer);
				// APPEND opens the existing index without recreating it, unlike the CREATE mode
				// used by a rebuild.
				indexWriterConfig.setOpenMode(OpenMode.APPEND);
				writer = new IndexWriter(indexDir, indexWriterConfig);

				addToIndex(tb, writer);
			} finally {
				if (analyzer != null) {
					analyzer.close();
				}

				ClosableUtilities.safeClose(writer);
				ClosableUtilities.safeClose(indexDir);
			}
		} else {
			invalidateIndex();
			getLogger()
			.warn("XENTRY.MESSAGESCORE.0043",
					"Cannot update incomplete index "
							+ locale.toString());			
		}
	}

	/**
	 * Chooses the text to index for this locale: the translation if there is one, else the
	 * author's message when its language equals the index language, else nothing. With nothing,
	 * the document gets neither message fields nor a length field.
	 */
	private void addMessage(Document doc, String authorMessage,
			String translatedMessage, String authorLocale, String oid) {
		String message = translatedMessage;

		if (message == null) {
			// check if the author locale is same as the index
			if (locale.getLanguage().toString().equals(authorLocale)) {
				message = authorMessage;
			} else {
				// author message is in different language, and no translation
				// -> we are unable to index the message
				getLogger()
						.error("XENTRY.MESSAGESCORE.0036",
								"Textblock OID: "
										+ oid
										+ " author locale ("
										+ authorLocale
										+ ") is different to the index locale ("
										+ locale + ")");
			}
		}

		if (message != null) {
			try {
				// Markup is stripped before indexing. If stripping fails, a warning is logged and
				// the message is indexed with its markup.
				message = MarkupHelper.getMessageWithoutMarkups(message);
			} catch (MarkupHelperException e) {
				getLogger()
						.warn("XENTRY.MESSAGESCORE.0037",
								"Textblock OID: " + oid + ", message '"
										+ message + "'", e);
			}

			// escape maps each character to exactly one character, so the length is the same
			// before and after escaping; "Is it ok?" gives 9 either way.
			String escapedMessage = escape(message);
			doc.add(createIntField(TB_FIELD_MESSAGE_LENGTH, message.length(),
					Store.YES, true));
			// The same escaped text goes into a case-sensitive field and a lowercased field.
			// NO_NORMS leaves out length norms; result order comes from the length sort, not from
			// scores.
			doc.add(createStringField(TB_FIELD_MESSAGE_CASES, escapedMessage,
					Store.NO, Index.ANALYZED_NO_NORMS));

			// Lowercased with the index locale in the same way createMessageQuery lowercases
			// case-insensitive patterns, so both sides compare equal.
			String messageLowecase = escapedMessage.toLowerCase(locale);
			doc.add(createStringField(TB_FIELD_MESSAGE_LOWERCASE,
					messageLowecase, Store.NO, Index.ANALYZED_NO_NORMS));
		}
	}

	/**
	 * Skips null values, so a null itr_id or author simply leaves that field out of the document.
	 */
	private void addStringField(Document doc, String value, String fieldName,
			Store storeType, Index indexType) {
		if (value != null) {
			doc.add(createStringField(fieldName, value, storeType, indexType));
		}
	}

	/**
	 * Builds the document for one text block from its translation for this locale and its
	 * categories. The categories are joined by spaces and trimmed to drop the trailing separator,
	 * so "a" and "b" give "a b".
	 */
	private void addToIndex(TextBlock tb, IndexWriter writer) throws IOException {
		Translation translation = tb.getTranslation(locale);

		StringBuffer sb = new StringBuffer();
		for (String category : tb.getCategories()) {
			sb.append(category);
			sb.append(TERM_SEPARATOR);
		}

		Document doc = createNewDocument(tb.getPrimaryKey(), tb.getId(),
				tb.getAuthorMessage(),
				(translation != null) ? (translation.getDisplayTranslation())
						: null, tb.getAuthor(), tb.getAuthorLanguage()
						.toString(), tb.getState(), sb.toString().trim(),
				tb.getLastUpdated());

		writer.addDocument(doc);
	}

	/**
	 * Substring match: each term of the pattern must appear inside some indexed term, in any
	 * order. One term "ope" becomes *ope*, which matches "open" or "reopened"; "ope doo" requires
	 * both *ope* and *doo*.
	 */
	private Query createAnyOccurenceMessageQuery(
			String messageValue,
			String fieldName) {
		String[] tokens = messageValue.split(TERM_SEPARATOR);

		if (tokens.length == 1) {
			Term term = new Term(fieldName, "*" + messageValue + "*");
			WildcardQuery query = new WildcardQuery(term);

			return query;
		} else {
			BooleanQuery query = new BooleanQuery();

			for (String token : tokens) {
				String stringTerm = token.trim();

				if (!stringTerm.isEmpty()) {
					query.add(new WildcardQuery(new Term(fieldName, "*"
							+ stringTerm + "*")), Occur.MUST);
				}
			}

			return query;
		}
	}

	/**
	 * author is indexed untokenized, so this matches only the exact author string.
	 */
	private Query createAuthorQuery(String author) {
		return new TermQuery(new Term(TB_FIELD_AUTHOR, author));
	}

	/**
	 * Only SHOULD clauses and no MUST clause, so a text block matches if it has any one of the
	 * categories.
	 */
	private Query createCategoryQuery(String[] categories) {
		BooleanQuery categoryQuery = new BooleanQuery();

		for (String category : categories) {
			Term categoryTerm = new Term(TB_FIELD_CATEGORY, category);
			categoryQuery.add(new TermQuery(categoryTerm), Occur.SHOULD);
		}

		return categoryQuery;
	}

	/**
	 * Builds the visibility part of every search. All its clauses are SHOULD, so a text block
	 * passes if it meets at least one branch: a generally visible state, the current author's own
	 * text block in another requested state, or a sys_psk text block in a state allowed for it.
	 */
	private Query createCurrentAuthorStatesFilter(String filterAuthor,
			String currentAuthor, boolean isCoAuthor,
			EnumSet<State> guiVisibleStates) {
		BooleanQuery query = new BooleanQuery();

		// Copied so that addAll and retainAll below do not change the shared TextBlock sets.
		EnumSet<TextBlock.State> visibleStates = EnumSet
				.copyOf(TextBlock.AUTHOR_VISIBLE_STATES);

		if (isCoAuthor) {
			visibleStates.addAll(TextBlock.CO_AUTHOR_VISIBLE_STATES);
		}

		// Keeps only states the caller also asked for; for example, author-visible {A, B} with
		// requested {B, C} leaves {B}.
		visibleStates.retainAll(guiVisibleStates);

		if (!visibleStates.isEmpty()) {
			Query stateQuery = createUnionOfStates(visibleStates);
			query.add(stateQuery, Occur.SHOULD);
		}

		// any author
		if ((filterAuthor == null || filterAuthor.equals(currentAuthor))
				&& (currentAuthor != null)) {
			// override visible states for the current author
			EnumSet<TextBlock.State> allAthorStates = EnumSet
					.allOf(TextBlock.State.class);
			// The current author also sees requested states outside the general set. Continuing
			// the example, all states minus {B}, kept within requested {B, C}, leaves {C}, and
			// that state is matched only for this author.
			allAthorStates.removeAll(visibleStates);
			allAthorStates.retainAll(guiVisibleStates);
			if (!allAthorStates.isEmpty()) {
				Query currentAuthorQuery = createAuthorQuery(currentAuthor);
				Query stateQuery = createUnionOfStates(allAthorStates);

				BooleanQuery authorAndStates = new BooleanQuery();
				authorAndStates.add(currentAuthorQuery, Occur.MUST);
				authorAndStates.add(stateQuery, Occur.MUST);

				query.add(authorAndStates, Occur.SHOULD);
			}
		}

		// special filter to include PSK textblocks
		if (filterAuthor == null || "sys_psk".equals(filterAuthor)) {
			// Returns null when none of the sys_psk states were requested, and in that case no
			// clause is added.
			Query pskQuery = createPskTextblocks(guiVisibleStates);

			if (pskQuery != null) {
				query.add(pskQuery, Occur.SHOULD);
			}
		}

		return query;
	}

	/**
	 * Exact term match: each space-separated term must equal an indexed term, in any order. With a
	 * single term, a plain TermQuery is used.
	 */
	private Query createExactTokensMessageQuery(
			String messageValue, String fieldName) {
		String[] tokens = messageValue.split(TERM_SEPARATOR);

		if (tokens.length == 1) {
			Term term = new Term(fieldName, messageValue);
			TermQuery query = new TermQuery(term);

			return query;
		} else {
			BooleanQuery query = new BooleanQuery();

			for (String token : tokens) {
				String stringTerm = token.trim();

				if (!stringTerm.isEmpty()) {
					query.add(new TermQuery(new Term(fieldName, stringTerm)),
							Occur.MUST);
				}
			}

			return query;
		}
	}

	/**
	 * itr_id is indexed untokenized, so the whole id is one term. A '*' anywhere in the pattern
	 * switches to a wildcard query, so "AB*" matches every id that starts with AB.
	 */
	private Query createIdQuery(String itrId) {
		if (itrId.contains("*")) {
			return new WildcardQuery(new Term(TB_FIELD_ITR_ID, itrId));
		} else {
			return new TermQuery(new Term(TB_FIELD_ITR_ID, itrId));
		}
	}

	/**
	 * Rebuilds the index from scratch: CREATE mode replaces any existing index before rows are
	 * written. The index is recorded as fully indexed only when writeResultsToIndex processed
	 * every row.
	 */
	private void createIndex0(ResultSet resultSet) throws IOException {
		Directory indexDir = null;
		Analyzer analyzer = null;
		IndexWriter writer = null;

		try {
			indexDir = new SimpleFSDirectory(indexPath);

			analyzer = new TextBlockMessageAnalyzer(Version.LUCENE_36);
			IndexWriterConfig indexWriterConfig = new IndexWriterConfig(
					Version.LUCENE_36, analyzer);
			indexWriterConfig.setOpenMode(OpenMode.CREATE);
			writer = new IndexWriter(indexDir, indexWriterConfig);

			if (writeResultsToIndex(resultSet, writer)) {
				properties.setFullyIndexed();
			}
		} catch (SQLException e) {
			// SQL errors are rethrown as an IOException carrying the message, so the indexing task
			// reports them through notifyIndexingException.
			throw new IOException(e.getMessage());
		} finally {
			if (analyzer != null) {
				analyzer.close();
			}

			ClosableUtilities.safeClose(writer);
			ClosableUtilities.safeClose(indexDir);
			// Clears keepIndexing after every run, whether it completed, failed or was cancelled.
			stopIndexing(null);
		}
	}

	/**
	 * loadResults and procesMasterDocumentCache cast the stored values of these numeric fields
	 * back to NumericField when reading hits.
	 */
	private NumericField createIntField(String fieldName, int value,
			Store storeType, boolean indexed) {
		NumericField numericField = createNumericField(fieldName, storeType,
				indexed);
		numericField.setIntValue(value);

		return numericField;
	}

	private NumericField createLongField(String fieldName, long value,
			Store storeType, boolean indexed) {
		NumericField numericField = createNumericField(fieldName, storeType,
				indexed);
		numericField.setLongValue(value);

		return numericField;
	}

	/**
	 * Picks the field by case sensitivity and the query shape by matching mode. For example, a
	 * case-insensitive EXACT search for "Open Door" becomes the terms "open" and "door" on
	 * message_lowercase.
	 */
	private Query createMessageQuery(String message,
			TextBlockSearchFilter.Matching matching, boolean caseSensitive) {
		// replace all special wildcards inside the message with temporal
		// replacement character
		// the special wildcards has to be used from the user (and should have
		// been already appended)
		// the constructed queries will use an analyzer to parse the input
		// message, so all wildcards would be stripped off
		String messageValue = escape(message);
		String fieldName = getMessageSearchFieldName(caseSensitive);

		if (!caseSensitive) {
			messageValue = messageValue.toLowerCase(locale);
		}

		switch (matching) {
		case PREFIX:
			return createPrefixMessageQuery(messageValue, fieldName);

		case EXACT:
			return createExactTokensMessageQuery(messageValue, fieldName);

		case ANY_OCCURENCE:
			return createAnyOccurenceMessageQuery(messageValue, fieldName);

		default:
			// Any matching value that has no case above ends in this exception.
			throw new IllegalArgumentException("'" + matching
					+ "' is not implemented");
		}
	}

	/**
	 * Builds the fields used by every indexing path: oid and itr_id stored for loading results,
	 * last_updated stored for merging duplicates, the message fields, the author, and the state as
	 * a decimal string.
	 */
	private Document createNewDocument(String oid, String itrId,
			String authorMessage, String translatedMessage, String author,
			String authorLocale, int state, Date lastUpdated) {
		Document doc = new Document();

		addStringField(doc, oid, TB_FIELD_ID, Store.YES, Index.NOT_ANALYZED);
		addStringField(doc, itrId, TB_FIELD_ITR_ID, Store.YES,
				Index.NOT_ANALYZED);

		if (lastUpdated != null) {
			doc.add(createLongField(TB_FIELD_LAST_UPDATED,
					lastUpdated.getTime(), Store.YES, true));
		}

		addMessage(doc, authorMessage, translatedMessage, authorLocale, oid);
		addStringField(doc, author, TB_FIELD_AUTHOR, Store.NO,
				Index.NOT_ANALYZED);
		// createUnionOfStates searches with State ordinals, so the stored state numbers have to be
		// those ordinals.
		addStringField(doc, Integer.toString(state), TB_FIELD_STATE, Store.NO,
				Index.NOT_ANALYZED);

		return doc;
	}

	private Document createNewDocument(String oid, String itrId,
			String authorMessage, String translatedMessage, String author,
			String authorLocale, int state, String categories, Date lastUpdated) {
		Document doc = createNewDocument(oid, itrId, authorMessage,
				translatedMessage, author, authorLocale, state, lastUpdated);
		// Categories are added after the common fields; an empty string adds none.
		addCategories(doc, categories);

		return doc;
	}

	private NumericField createNumericField(String fieldName,
			Store storeType, boolean indexed) {
		return new NumericField(fieldName, storeType, indexed);
	}

	/**
	 * Phrase-prefix match anchored at the start of the message. The terms must follow each other
	 * in order with no gap, the last one only as a prefix, and the span must end no later than
	 * position tokens.length. So "open th" matches "open the door" but not "please open the door",
	 * whose span ends at 3.
	 */
	private Query createPrefixMessageQuery(String messageValue, String fieldName) {
		String[] tokens = messageValue.split(TERM_SEPARATOR);
		SpanQuery[] queries = new SpanQuery[tokens.length];

		// These WildcardQuery terms carry no wildcard, because escape replaced '?' and '*', so
		// they match exactly. The wrapper turns them into span queries, which is what
		// SpanNearQuery accepts.
		for (int i = 0; i < tokens.length - 1; i++) {
			queries[i] = new SpanMultiTermQueryWrapper<WildcardQuery>(
					new WildcardQuery(new Term(fieldName, tokens[i])));
		}

		queries[tokens.length - 1] = new SpanMultiTermQueryWrapper<WildcardQuery>(
				new WildcardQuery(new Term(fieldName, tokens[tokens.length - 1]
						+ "*")));

		SpanNearQuery q = new SpanNearQuery(queries, 0, true);
		SpanPositionRangeQuery query = new SpanPositionRangeQuery(q, 0,
				tokens.length);

		return query;
	}

	/**
	 * Limits sys_psk text blocks to the overlap of their own visible states and the requested
	 * states. No overlap returns null.
	 */
	private Query createPskTextblocks(EnumSet<TextBlock.State> visibleStates) {
		EnumSet<TextBlock.State> states = EnumSet
				.copyOf(TextBlock.PSK_AUTHOR_VISIBLE_STATES);
		states.retainAll(visibleStates);

		if (states.isEmpty()) {
			return null;
		} else {
			BooleanQuery query = new BooleanQuery();
			query.add(createAuthorQuery("sys_psk"), Occur.MUST);
			query.add(createUnionOfStates(states), Occur.MUST);

			return query;
		}
	}

	private Sort createSorter() {
		// Ascending by message length (reverse is false), so shorter messages come first.
		SortField messageLengthSort = new SortField(TB_FIELD_MESSAGE_LENGTH,
				SortField.INT, false);
		Sort sortingRules = new Sort(messageLengthSort);

		return sortingRules;
	}

	private Field createStringField(String fieldName, String value,
			Store storeType, Index indexType) {
		return new Field(fieldName, value, storeType, indexType);
	}

	/**
	 * Matches any of the given states by their ordinal as text; ordinal 2 is searched as "2".
	 */
	private Query createUnionOfStates(EnumSet<State> states) {
		BooleanQuery query = new BooleanQuery();

		for (TextBlock.State state : states) {
			query.add(new TermQuery(new Term(TB_FIELD_STATE, Integer
					.toString(state.ordinal()))), Occur.SHOULD);
		}

		return query;
	}

	/**
	 * Blocks until any rebuild ends, then allows single-item changes only on a fully indexed
	 * index.
	 */
	private boolean evaluateUpdateOperation() throws IOException {
		waitForIndexingNotRunning();

		if (!isFullyIndexed()) {
			return false;
		}

		return true;
	}

	/**
	 * Copies and clears the list under the monitor, then hands the copy to a deferred callback. A
	 * listener added afterwards is therefore not notified by this run.
	 */
	private synchronized void notifyIndexingDone() {
		@SuppressWarnings("unchecked")
		LinkedList<TextBlockLocalIndexListener> toNotify = (LinkedList<TextBlockLocalIndexListener>) indexingListeners
				.clone();
		indexingListeners.clear();
		fireIndexingDone(toNotify);
	}

	private synchronized void notifyIndexingException(IOException e) {
		@SuppressWarnings("unchecked")
		LinkedList<TextBlockLocalIndexListener> toNotify = (LinkedList<TextBlockLocalIndexListener>) indexingListeners
				.clone();
		indexingListeners.clear();
		fireIndexingException(e, toNotify);
	}

	/**
	 * Unlike done and exception, the list is not cleared here, so the same listeners later receive
	 * the final event.
	 */
	private synchronized void notifyIndexingStarted() {
		@SuppressWarnings("unchecked")
		LinkedList<TextBlockLocalIndexListener> toNotify = (LinkedList<TextBlockLocalIndexListener>) indexingListeners
				.clone();
		fireIndexingStarted(toNotify);
	}

	private synchronized void notifyIndexingStopped() {
		@SuppressWarnings("unchecked")
		LinkedList<StopIndexingListener> toNotify = (LinkedList<StopIndexingListener>) stopIndexingListeners.clone();
		stopIndexingListeners.clear();
		
		for (StopIndexingListener listener : toNotify) {
			listener.notifyStopped(locale);
		}
	}
	
	private void fireIndexingDone(
			final List<TextBlockLocalIndexListener> toNotify) {
		// Callbacks are deferred through WorkUtilities.runLater rather than run while this
		// object's monitor is held.
		WorkUtilities.runLater(new Runnable() {
			@Override
			public void run() {
				for (TextBlockLocalIndexListener listener : toNotify) {
					listener.notifyIndexingDone(locale);
				}
			}
		});
	}

	private void fireIndexingException(
			final IOException e,
			final List<TextBlockLocalIndexListener> toNotify) {
		WorkUtilities.runLater(new Runnable() {
			@Override
			public void run() {
				for (TextBlockLocalIndexListener listener : toNotify) {
					listener.notifyIndexingException(locale, e);
				}
			}
		});
	}

	private void fireIndexingStarted(
			final List<TextBlockLocalIndexListener> toNotify) {
		WorkUtilities.runLater(new Runnable() {
			@Override
			public void run() {
				for (TextBlockLocalIndexListener listener : toNotify) {
					listener.notifyIndexingStarted(locale);
				}
			}
		});
	}

	private String getMessageSearchFieldName(boolean caseSensitive) {
		return caseSensitive ? TB_FIELD_MESSAGE_CASES
				: TB_FIELD_MESSAGE_LOWERCASE;
	}

	/**
	 * Runs the sorted search and turns hits into oids. Without duplicate removal, it asks for one
	 * hit more than the limit, so a limit of 50 requests 51. With duplicate removal, it asks for
	 * six times the limit, so 50 requests 300.
	 */
	private List<String> loadResults(TextBlockSearchFilter aFilter,
			IndexSearcher indexSearcher, BooleanQuery rootQuery, Sort sorter)
			throws IOException {
		getLogger().debug("Using index query:" + rootQuery);

		final int maxResultCount = aFilter.isRemoveDuplicatesById() ? aFilter
				.getMaxResultsSize() * 6 : aFilter.getMaxResultsSize() + 1;

		TopDocs topDocs = indexSearcher.search(rootQuery, maxResultCount,
				sorter);
		ScoreDoc[] scoreDocs = topDocs.scoreDocs;
		ArrayList<String> results = new ArrayList<String>(maxResultCount);
		aFilter.setMaxResultsLimitExceeded(false);

		if (aFilter.isRemoveDuplicatesById()) {
			getLogger()
					.debug("Loading index results without duplicates started ...");

			// ids in 75% of maximum, to prevent unwanted rehash
			int initialCapacity = (int) (maxResultCount * 0.75) + 1;
			// For example, 300 requested hits give an initial capacity of 226.
			HashMap<String, Document> itrIdMergeCache = new HashMap<String, Document>(
					initialCapacity);
			LinkedList<Document> nonItrIdCache = new LinkedList<Document>();

			// Holds the previous hit's length so the loop stops only between hits of different
			// length; hits tied with the last one inside the limit are all kept.
			int lastMessageLength = -1;
			for (ScoreDoc scoreDoc : scoreDocs) {
				if (aFilter.isStopped()) {
					break;
				}

				Document doc = indexSearcher.doc(scoreDoc.doc);
				procesDocumentRemoveDuplicities(doc, itrIdMergeCache,
						nonItrIdCache);

				// Blocks indexed without a message have no length field; they sort as 0.
				Fieldable messageLengthField = doc
						.getFieldable(TB_FIELD_MESSAGE_LENGTH);
				int messageLength = messageLengthField != null ? ((NumericField) messageLengthField)
						.getNumericValue().intValue() : 0;

				// break only when reached the limit and we know we have at
				// least one record after
				if (itrIdMergeCache.size() + nonItrIdCache.size() > aFilter
						.getMaxResultsSize()
						&& lastMessageLength != messageLength) {
					// For example, with limit 2 and lengths 3, 5, 5, 7, the third hit exceeds the
					// limit but ties at 5, so the fourth is read. It differs, and the loop stops
					// with four documents cached.
					break;
				}

				lastMessageLength = messageLength;
			}

			// Merged itr_id groups are added first, in HashMap iteration order, then text blocks
			// without an itr_id in hit order.
			addDocumentsToResults(aFilter, results, itrIdMergeCache,
					nonItrIdCache);

			// Here the flag compares the merged count, which can pass the limit because the loop
			// finishes a run of equal lengths.
			aFilter.setMaxResultsLimitExceeded(results.size() > aFilter
					.getMaxResultsSize());

			getLogger()
					.debug("Loading index results without duplicates done");

			return results;
		} else {
			getLogger()
					.debug("Loading index results with duplicates started ...");

			addDocumentsToResult(aFilter, indexSearcher, scoreDocs, results);

			getLogger()
					.debug("Loading index results without duplicates done.");
			// scoreDocs holds at most the limit plus one hit, so one extra hit means more matches
			// exist than were returned; with 51 hits for limit 50, the flag is true and 50 oids
			// are returned.
			aFilter.setMaxResultsLimitExceeded(scoreDocs.length > aFilter
					.getMaxResultsSize());

			return results;
		}
	}

	/**
	 * Stops at the limit or when the filter is stopped, so the extra hit requested by loadResults
	 * is never added.
	 */
	private void addDocumentsToResult(TextBlockSearchFilter aFilter,
			IndexSearcher indexSearcher,
			ScoreDoc[] scoreDocs, ArrayList<String> results)
			throws IOException {
		for (ScoreDoc scoreDoc : scoreDocs) {
			if (aFilter.isStopped()) {
				break;
			}

			Document doc = indexSearcher.doc(scoreDoc.doc);

			results.add(doc.getFieldable(TB_FIELD_ID).stringValue());

			if (results.size() >= aFilter.getMaxResultsSize()) {
				break;
			}
		}
	}

	/**
	 * Stopping the filter ends either loop early and leaves a partial list.
	 */
	private void addDocumentsToResults(TextBlockSearchFilter aFilter,
			ArrayList<String> results,
			HashMap<String, Document> itrIdMergeCache,
			LinkedList<Document> nonItrIdCache) {
		for (Map.Entry<String, Document> entry : itrIdMergeCache.entrySet()) {
			if (aFilter.isStopped()) {
				break;
			}

			results.add(entry.getValue().getFieldable(TB_FIELD_ID)
					.stringValue());
		}

		for (Document doc : nonItrIdCache) {
			if (aFilter.isStopped()) {
				break;
			}

			results.add(doc.getFieldable(TB_FIELD_ID).stringValue());
		}
	}

	/**
	 * Hits without an itr_id are all kept. Hits with an itr_id keep one document per id: the first
	 * one seen, unless procesMasterDocumentCache swaps it.
	 */
	private void procesDocumentRemoveDuplicities(Document doc,
			HashMap<String, Document> itrIdMergeCache,
			LinkedList<Document> nonItrIdCache) {
		Fieldable itrIdField = doc.getFieldable(TB_FIELD_ITR_ID);
		String itrId = itrIdField != null ? itrIdField.stringValue() : null;

		if (itrId == null) {
			// cache non ITR ids in separate non limited cache
			nonItrIdCache.add(doc);
		} else {
			// fill the master document cache, where only one textblock
			// per ITR id remains
			Document masterDocument = itrIdMergeCache.get(itrId);

			if (masterDocument == null) {
				itrIdMergeCache.put(itrId, doc);
			} else {
				procesMasterDocumentCache(doc, itrIdMergeCache, itrId,
						masterDocument);
			}
		}
	}

	/**
	 * Decides which of two documents with the same itr_id stays. One with a last_updated value
	 * wins over one without, and between two values the smaller one is kept; a kept 200 and a new
	 * 100 store the new document. If neither has the field, or only the kept one does, the kept
	 * one stays.
	 */
	private void procesMasterDocumentCache(Document doc,
			HashMap<String, Document> itrIdMergeCache, String itrId,
			Document masterDocument) {
		NumericField documentLastUpdatedField = (NumericField) doc
				.getFieldable(TB_FIELD_LAST_UPDATED);
		NumericField masterDocumentLastUpdatedField = (NumericField) masterDocument
				.getFieldable(TB_FIELD_LAST_UPDATED);

		if (documentLastUpdatedField != null
				&& masterDocumentLastUpdatedField == null) {
			// doc has last updated field set, while cache item not ->
			// replace master document
			itrIdMergeCache.put(itrId, doc);
		} else if (masterDocumentLastUpdatedField != null
				&& documentLastUpdatedField != null) {
			Long masterDocumentLastUpdated = masterDocumentLastUpdatedField
					.getNumericValue().longValue();
			Long currLastUpdated = documentLastUpdatedField.getNumericValue()
					.longValue();

			if (masterDocumentLastUpdated > currLastUpdated) {
				// master document is newer than doc -> replace it
				itrIdMergeCache.put(itrId, doc);
			}
		}
	}

	/**
	 * Deletes every document whose untokenized oid equals the text block's primary key.
	 */
	private void removeFromIndex(TextBlock tb, IndexWriter writer)
			throws IOException {
		writer.deleteDocuments(new TermQuery(new Term(TB_FIELD_ID, tb
				.getPrimaryKey())));
	}

	/**
	 * Same guard and writer setup as addIndexItem0, but it only deletes.
	 */
	private void removeIndexItem0(TextBlock tb) throws IOException {
		if (evaluateUpdateOperation()) {
			getLogger().debug(
					"Removing textblock from the index: " + tb);

			Directory indexDir = null;
			Analyzer analyzer = null;
			IndexWriter writer = null;

			try {
				indexDir = new SimpleFSDirectory(indexPath);
				analyzer = new TextBlockMessageAnalyzer(Version.LUCENE_36);
				IndexWriterConfig indexWriterConfig = new IndexWriterConfig(
						Version.LUCENE_36, analyzer);
				indexWriterConfig.setOpenMode(OpenMode.APPEND);
				writer = new IndexWriter(indexDir, indexWriterConfig);

				removeFromIndex(tb, writer);
			} finally {
				if (analyzer != null) {
					analyzer.close();
				}

				ClosableUtilities.safeClose(writer);
				ClosableUtilities.safeClose(indexDir);
			}
		} else {
			invalidateIndex();
			getLogger()
					.warn("XENTRY.MESSAGESCORE.0042",
							"Cannot update incomplete index "
									+ locale.toString());
		}
	}

	private void updateIndexItem0(TextBlock tb) throws IOException {
		if (evaluateUpdateOperation()) {
			getLogger().debug(
					"Updating textblock in the index: " + tb);
			Directory indexDir = null;
			Analyzer analyzer = null;
			IndexWriter writer = null;

			try {
				indexDir = new SimpleFSDirectory(indexPath);
				analyzer = new TextBlockMessageAnalyzer(Version.LUCENE_36);
				IndexWriterConfig indexWriterConfig = new IndexWriterConfig(
						Version.LUCENE_36, analyzer);
				indexWriterConfig.setOpenMode(OpenMode.APPEND);
				writer = new IndexWriter(indexDir, indexWriterConfig);

				// Deleting by oid before adding through the same writer replaces the old document
				// rather than leaving a second copy.
				removeFromIndex(tb, writer);

				addToIndex(tb, writer);
			} finally {
				if (analyzer != null) {
					analyzer.close();
				}

				ClosableUtilities.safeClose(writer);
				ClosableUtilities.safeClose(indexDir);
			}
		} else {
			invalidateIndex();
			getLogger()
					.warn("XENTRY.MESSAGESCORE.0041",
							"Cannot update incomplete index "
									+ locale.toString());
		}
	}

	/**
	 * Waits on this object's monitor until the indexing task clears isIndexing and calls
	 * notifyAll. An interrupt is logged and the wait resumes while indexing continues.
	 */
	private synchronized void waitForIndexingNotRunning() {
		while (isIndexing) {
			try {
				wait();
			} catch (InterruptedException e) {
				getLogger()
						.error("XENTRY.MESSAGESCORE.0039", e);
			}
		}
	}

	/**
	 * Walks rows grouped by oid. Consecutive rows with the same oid add their category to the
	 * current document, and a new oid first writes the previous one. Rows A/x, A/y, B/null give 3
	 * records and 2 documents, A with categories "x y".
	 */
	private boolean writeResultsToIndex(ResultSet resultSet,
			IndexWriter writer) throws SQLException, IOException {
		// After an earlier run stopped part-way, the cursor is moved forward by the row count that
		// run saved.
		if (isPartiallyIndexed()) {
			synchronized (properties) {
				Integer lastProcessedRecords = properties.getProcessedRecords();
				resultSet.relative(lastProcessedRecords);
			}
		}

		String lastDifferentOid = "";
		StringBuffer categories = new StringBuffer();
		Document doc = null;
		int processedRecords = 0;
		int documents = 0;

		resultSet.setFetchSize(RESULT_SET_FETCH_SIZE);
		boolean fullyIndexed = true;

		while (resultSet.next()) {
			processedRecords++;

			String oid = resultSet.getString(TB_FIELD_ID);

			if (oid.equals(lastDifferentOid)) {
				String category = resultSet.getString(TB_FIELD_CATEGORY);

				if (category != null) {
					categories.append(" ");
					categories.append(category);
				}
			} else {
				addCategoriesAndWriteDocument(writer, categories, doc);

				lastDifferentOid = oid;
				documents++;

				String category = resultSet.getString(TB_FIELD_CATEGORY);
				categories = new StringBuffer(category != null ? category : "");
				doc = createNewDocument(lastDifferentOid,
						resultSet.getString(TB_FIELD_ITR_ID),
						resultSet.getString(TB_COLUMN_ALIAS_MESSAGE),
						resultSet.getString(TB_COLUMN_ALIAS_T_MESSAGE),
						resultSet.getString(TB_FIELD_AUTHOR),
						resultSet.getString(TB_COLUMN_ALIAS_AUTHOR_LOCALE),
						resultSet.getInt(TB_FIELD_STATE),
						resultSet.getTimestamp(TB_COLUMN_ALIAS_LAST_UPDATED));
			}

			// Cancellation is checked after each row. The row count is saved through
			// setIndexedRecords, and returning false keeps createIndex0 from marking the index
			// fully indexed.
			if (!isKeepIndexing()) {
				getLogger().debug("Indexing cancelled ...");

				synchronized (properties) {
					properties.setIndexedRecords(processedRecords);
					fullyIndexed = false;
				}

				break;
			}
		}

		// Writes the last document, including one still being built when a cancel broke the loop.
		addCategoriesAndWriteDocument(writer, categories, doc);

		getLogger().debug(
				"Process records (" + processedRecords + "), created "
						+ documents + " documents.");
		return fullyIndexed;
	}

	/**
	 * Replaces every '?' and '*' with its replacement character and copies all other characters
	 * unchanged. "a*b?" keeps four characters, with the second and fourth replaced.
	 */
	private static String escape(String text) {
		StringBuffer sb = new StringBuffer(text.length());

		for (int index = 0; index < text.length(); index++) {
			char character = text.charAt(index);

			if (character == '?') {
				sb.append(REPLACEMENT_QUESTION_MARK);
			} else if (character == '*') {
				sb.append(REPLACEMENT_STAR);
			} else {
				sb.append(character);
			}
		}

		return sb.toString();
	}

	/**
	 * Shared handler for IOExceptions from the deferred add, update and remove tasks.
	 */
	private static void logError(IOException e) {
		getLogger().error("XENTRY.MESSAGESCORE.0044", e);
	}
}
