/*
 * Drives the feed database end to end under Robolectric: a menu refresh against a changed stub
 * feed, a schema rebuild when db.version rises, XML statement scripts run through
 * SqliteScriptRunner, and the prune that runs when the database component starts. Each test starts
 * the app or its services through AppTestSupport, then reads SQLite directly through the helper
 * that ServiceManager's database component exposes, so the assertions see stored rows and not only
 * the UI. Two tests stop and start the component, and after a restart the helper is fetched again
 * rather than reused.
 */
package com.cyvotia.app146231.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cyvotia.app146231.AppTestSupport;
import com.cyvotia.app146231.R;
import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.activity.MainActivity;
import com.cyvotia.app146231.config.ConfigProperties;
import com.cyvotia.app146231.feed.components.Entity;
import com.cyvotia.app146231.feed.components.Feed;
import com.cyvotia.app146231.feed.components.FeedEntity;
import com.cyvotia.app146231.statement.SqliteScriptRunner;
import com.cyvotia.app146231.statement.StatementParser;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedStorageTest extends AppTestSupport {
	/**
	 * Returns the first column of the first row as a long, whether that is a COUNT(*) or a single
	 * status value. The cursor is closed by try-with-resources. On an empty result moveToFirst
	 * returns false and getLong throws, so callers only query rows they expect to exist.
	 */
	private static long count(SQLiteDatabase db, String sql, String... args) {
		try (Cursor c = db.rawQuery(sql, args)) {
			c.moveToFirst();
			return c.getLong(0);
		}
	}

	/**
	 * Casts the adapter's item to Entity, so the feed list is expected to hold Entity objects.
	 */
	private static String title(ListAdapter adapter, int position) {
		return ((Entity) adapter.getItem(position)).getTitle();
	}

	@Test
	public void refreshSynchronizesChangedFeedIntoDatabase() throws Exception {
		MainActivity main = startMain();
		ListView list = (ListView) main.findViewById(R.id.feedview);
		// Five rows is the news feed's first load; waiting for it makes sure that load finished
		// before the served feed is changed.
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5));

		// The backend now serves the news feed with story 1 retitled, story 5 gone and story 6 new.
		String base = backend.getBaseUrl();
		// Builds the changed feed from the stub file on disk. The first replace retitles one
		// story. The regex uses (?s) so that . spans lines, and swaps the item whose title starts
		// with Library for a new item whose guid sits under the live base URL.
		String news = new String(Files.readAllBytes(new File("stubs/backend/data/feeds/news.xml").toPath()), StandardCharsets.UTF_8)
				.replace("City council approves new harbour park", "Harbour park approved")
				.replaceAll("(?s)<item>\\s*<title>Library.*?</item>", "<item><title>Ferry timetable changes</title><guid>" + base
						+ "/news/6</guid><pubDate>Tue, 08 Dec 2026 08:00:00 GMT</pubDate><description>Winter times.</description></item>");
		// From here on, the backend answers the news feed with this edited text.
		serveOnlyFeed("news.xml", news);

		shadowOf(main).clickMenuItem(R.id.mnu_refresh);

		// The new story appears at position 0, so the list shows the newest entry first; waiting
		// on it confirms the refresh reached the UI.
		assertTrue(waitFor(() -> "Ferry timetable changes".equals(title(list.getAdapter(), 0))));
		assertEquals(1, backend.getRequestCount("/feeds/news.xml"));
		// Still five rows: one story was added and one removed, so the removed story is no longer
		// listed even though its row remains.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("Harbour park approved", title(list.getAdapter(), 1));
		assertEquals("Storm damage reported near the lighthouse", title(list.getAdapter(), 4));
		SQLiteDatabase db = ServiceManager.getInstance().getDatabaseComponent().getHelper().getReadableDatabase();
		// The removed story's row is kept with status 1 rather than deleted. That is why
		// FeedEntity holds six links: the five original ones plus one for the new story.
		assertEquals(1, count(db, "SELECT status FROM Entity WHERE url=?", base + "/news/5"));
		assertEquals(6, count(db, "SELECT COUNT(*) FROM FeedEntity"));
	}

	@Test
	public void databaseIsCreatedAndRebuiltOnVersionUpgrade() throws Exception {
		Context app = startServices();
		OrmLiteSqliteOpenHelper helper = ServiceManager.getInstance().getDatabaseComponent().getHelper();
		SQLiteDatabase db = helper.getWritableDatabase();
		// All three tables exist after the first open. The entity created next gives the rebuild a
		// row it must drop.
		assertEquals(3, count(db, "SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name IN ('Feed','Entity','FeedEntity')"));
		Entity entity = new Entity();
		entity.setUrl("http://example.com/1");
		helper.getDao(Entity.class).create(entity);

		// An app update that raises db.version: app.conf is read once, so the test sets the key.
		Field field = ConfigProperties.class.getDeclaredField("properties");
		// The private properties field is reached by reflection, so the live Properties object is
		// changed in place.
		field.setAccessible(true);
		Properties properties = (Properties) field.get(ConfigProperties.getInstance());
		// The component is stopped before the version changes, so the next start opens the
		// database with version 2.
		ServiceManager.getInstance().getDatabaseComponent().stop(app);
		properties.setProperty("db.version", "2");
		try {
			ServiceManager.getInstance().getDatabaseComponent().start(app);
			db = ServiceManager.getInstance().getDatabaseComponent().getHelper().getWritableDatabase();
		} finally {
			// Restored in finally, so later tests see version 1 even if the start throws.
			properties.setProperty("db.version", "1");
		}
		// Version 2 with an empty Entity table and all three tables present shows that the upgrade
		// dropped and recreated the schema instead of carrying rows over.
		assertEquals(2, db.getVersion());
		assertEquals(0, count(db, "SELECT COUNT(*) FROM Entity"));
		assertEquals(3, count(db, "SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name IN ('Feed','Entity','FeedEntity')"));
	}

	@Test
	public void scriptsSkipOnlyTheOneWithAMisspelledGuardAndKeepSqlWhole() throws Exception {
		startServices();
		SQLiteDatabase db = ServiceManager.getInstance().getDatabaseComponent().getHelper().getWritableDatabase();
		// Three statements: guard is a boolean check of SELECT 1 against result true, a depends on
		// guard, and b stands alone and holds an escaped ampersand.
		String xml = "<statements><statement id=\"guard\" dependent=\"true\" type=\"boolean\" condition=\"equal\" result=\"true\">"
				+ "SELECT 1</statement><statement id=\"a\" depends=\"guard\" mode=\"insert\">INSERT INTO Feed (url) VALUES ('a')"
				+ "</statement><statement id=\"b\" mode=\"insert\">INSERT INTO Feed (url, title) VALUES ('b', 'Q &amp; A')</statement></statements>";
		StatementParser parser = new StatementParser();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), parser);

		// Only b runs, so runScripts returns 1. The row for a stays absent, and b's title arrives
		// as Q & A, decoded and not split at the ampersand.
		assertEquals(1, new SqliteScriptRunner(db, null).runScripts(parser.getStatements()));
		assertEquals(0, count(db, "SELECT COUNT(*) FROM Feed WHERE url='a'"));
		assertEquals(1, count(db, "SELECT COUNT(*) FROM Feed WHERE url='b' AND title='Q & A'"));
	}

	@Test
	public void startPrunesDeletedEntriesOverMaxEntries() throws Exception {
		Context app = startServices();
		// the first start's prune task, on the empty database, ends before the stop below
		CountDownLatch pruned = new CountDownLatch(1);
		// AsyncTask's serial executor runs tasks one at a time in order. Queuing a latch on it and
		// waiting therefore guarantees that every earlier task, including the first start's prune,
		// has finished.
		AsyncTask.SERIAL_EXECUTOR.execute(pruned::countDown);
		assertTrue(pruned.await(10, TimeUnit.SECONDS));
		OrmLiteSqliteOpenHelper helper = ServiceManager.getInstance().getDatabaseComponent().getHelper();
		Dao<Feed, Integer> feeds = helper.getDao(Feed.class);
		Dao<Entity, String> entities = helper.getDao(Entity.class);
		Dao<FeedEntity, Integer> links = helper.getDao(FeedEntity.class);
		Feed feed = new Feed();
		feeds.create(feed);
		// max.entries is 100: 101 entries marked deleted and one live one
		new TransactionManager(helper.getConnectionSource()).callInTransaction(() -> {
			// i runs from 0 to 101, which makes 102 entities: entity 0 is live with status 0, the
			// other 101 have status 1, and each is linked to the one feed.
			for (int i = 0; i <= 101; i++) {
				Entity entity = new Entity();
				entity.setUrl("http://example.com/" + i);
				entity.setStatus(i == 0 ? 0 : 1);
				entities.create(entity);
				links.create(new FeedEntity(feed, entity));
			}
			return null;
		});

		ServiceManager.getInstance().getDatabaseComponent().stop(app);
		// Restarting the component runs the prune again, this time with rows to remove.
		ServiceManager.getInstance().getDatabaseComponent().start(app);

		SQLiteDatabase db = ServiceManager.getInstance().getDatabaseComponent().getHelper().getReadableDatabase();
		// Polls until the background prune has removed at least one deleted row.
		assertTrue(waitFor(() -> count(db, "SELECT COUNT(*) FROM Entity WHERE status=1") < 101));
		// The pruner keeps the first 100 deleted rows; live entries and their links stay.
		assertEquals(100, count(db, "SELECT COUNT(*) FROM Entity WHERE status=1"));
		assertEquals(1, count(db, "SELECT COUNT(*) FROM Entity WHERE status=0"));
		// 102 links were created and 101 remain, so pruning a deleted entity also removes its
		// link.
		assertEquals(101, count(db, "SELECT COUNT(*) FROM FeedEntity"));
	}
}
