/*
 * Keeps received messages in a SQLite database named agoo.db at schema version 1.
 */
package agoostore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import agoomodel.AgooMessage;

// The local store of received messages.
public class MessageStore {
   public final SQLiteOpenHelper dbHelper;

   public MessageStore(Context context) {
      // SQLiteOpenHelper opens the file lazily, so onCreate runs on the first getReadableDatabase
      // or getWritableDatabase call against a new file, not here.
      this.dbHelper = new SQLiteOpenHelper(context, "agoo.db", null, 1) {
         @Override
         public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table accs_message (id text primary key, state text, message text, create_time text)");
         }

         @Override
         public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
         }
      };
   }

   /**
    * Only builds the message object; nothing is written to the database.
    */
   public static AgooMessage buildMessage(String message, String type) {
      return new AgooMessage(message, type);
   }
}
