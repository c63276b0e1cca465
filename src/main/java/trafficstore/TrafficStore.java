/*
 * Keeps byte counts per service and date in a SQLite table that is created the first time the
 * database is opened, and reads them back as TrafficItem lists. The read returns either every row
 * or only the rows whose date text equals today(). One store exists per application context:
 * getInstance stores the application context and builds a new store whenever that context changes,
 * so callers may pass any Context.
 */
package trafficstore;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import stats.TrafficItem;

// Traffic records kept in SQLite.
public class TrafficStore {
   /**
    * The shared store; it is read and replaced only inside the synchronized getInstance.
    */
   private static TrafficStore instance;
   public final Context context;
   public final SQLiteOpenHelper dbHelper;

   private TrafficStore(Context context) {
      this.context = context;
      // The file name and schema version 1 are fixed, and the helper opens the file only on the
      // first getReadableDatabase or getWritableDatabase call.
      this.dbHelper = new SQLiteOpenHelper(context, "traffic.db", null, 1) {
         @Override
         public void onCreate(SQLiteDatabase db) {
            // This runs only when the database file is new. The table has no key, so two rows with
            // the same service and date stay separate rows.
            db.execSQL("create table traffic (service text, date text, bytes integer)");
         }

         @Override
         public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
         }
      };
   }

   public static synchronized TrafficStore getInstance(Context context) {
      // Comparing application contexts keeps the identity check stable, because callers holding
      // different Activities still share one store.
      Context app = context.getApplicationContext();
      // A different application context, such as a fresh one per test, replaces the store with a
      // new helper on the same file name.
      if (instance == null || instance.context != app) {
         instance = new TrafficStore(app);
      }

      return instance;
   }

   public static String today() {
      // The date is formatted in the default time zone, and Locale.US keeps the digits ASCII on
      // any device. A new formatter is built on each call, so no SimpleDateFormat is shared
      // between threads.
      return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
   }

   // All records, or only today's.
   public ArrayList<TrafficItem> query(boolean today) {
      ArrayList<TrafficItem> items = new ArrayList<>();
      // With today true the date is bound as a query argument, not concatenated, and only rows
      // whose text equals today() exactly match.
      String sql = "select service, date, bytes from traffic" + (today ? " where date = ?" : "");
      // Try-with-resources closes the cursor even if a getter throws, while the database itself
      // stays open under the helper.
      try (Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery(sql, today ? new String[]{today()} : null)) {
         while (cursor.moveToNext()) {
            // The column indexes follow the select order: 0 is service, 1 is date and 2 is bytes.
            // An empty table yields an empty list, never null.
            items.add(new TrafficItem(cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
         }
      }

      return items;
   }
}
