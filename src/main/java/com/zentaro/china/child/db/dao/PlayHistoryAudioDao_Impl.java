/*
 * Stores and reads the audio play-history table through Room. A single insertion adapter writes a
 * PlayHistoryAudioVO row with INSERT OR REPLACE, and a shared DELETE statement clears the table.
 * Two read paths run the same SELECT * and map only the first row to an AudioVO. The LiveData read
 * re-runs whenever Room's invalidation tracker sees the table change, while the suspending read
 * runs once through Room's coroutine support. Writes run inside explicit transactions, so a failed
 * bind or statement rolls back instead of leaving partial changes.
 */
package com.zentaro.china.child.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zentaro.china.child.bean.vo.AudioVO;
import com.zentaro.china.child.db.vo.PlayHistoryAudioVO;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PlayHistoryAudioDao_Impl implements PlayHistoryAudioDao {
  // Database that supplies the transactions, the invalidation tracker and the query execution for
  // every method below.
  private final RoomDatabase db;

  // Holds the INSERT for one entity; its statement is reused between calls, so bind must set all
  // eleven placeholders each time.
  private final EntityInsertionAdapter<PlayHistoryAudioVO> __insertionAdapterOfPlayHistoryAudioVO;

  // One DELETE statement shared by deleteAll calls; every acquire must be paired with a release,
  // or later calls cannot reuse it and compile a new one.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only builds the statement holders; their SQL is compiled on first acquire, so construction
  // does no database work.
  public PlayHistoryAudioDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfPlayHistoryAudioVO = new EntityInsertionAdapter<PlayHistoryAudioVO>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE replaces the existing row, as the DAO's REPLACE conflict strategy asks.
        return "INSERT OR REPLACE INTO `child_audio_play_history` (`audio_id`,`audio_title`,`audio_url`,`book_id`,`book_title`,`book_img`,`audio_size`,`audio_time`,`download_status`,`complete_size`,`insert_date`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayHistoryAudioVO value) {
        // Placeholder numbers follow the column list in createQuery, from 1 for audio_id to 11 for
        // insert_date; changing the order on one side alone stores values in the wrong columns.
        stmt.bindLong(1, value.getAudioId());
        // Nullable string fields go through bindNull because bindString rejects null; a null title
        // stores NULL in audio_title, and the readers below turn that back into null.
        if (value.getAudioTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAudioTitle());
        }
        if (value.getAudioUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAudioUrl());
        }
        stmt.bindLong(4, value.getBookId());
        if (value.getBookTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBookTitle());
        }
        if (value.getBookImg() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBookImg());
        }
        // Int fields such as size are widened to long for binding; SQLite stores both as INTEGER.
        stmt.bindLong(7, value.getSize());
        if (value.getTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTime());
        }
        stmt.bindLong(9, value.getStatus());
        stmt.bindLong(10, value.getCompleteSize());
        // insert_date is the one field bound from a long, matching the getLong read in the
        // queries.
        stmt.bindLong(11, value.getInsertDate());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every history row is removed.
        final String _query = "DELETE FROM child_audio_play_history";
        return _query;
      }
    };
  }

  @Override
  public void insertPlayHistory(final PlayHistoryAudioVO audioVO) {
    // Room throws here if the call comes from a coroutine context inherited from a suspending
    // transaction while this thread is not inside that transaction.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The adapter acquires its statement, binds audioVO and executes it;
      // setTransactionSuccessful is reached only if that returns, so an exception makes
      // endTransaction roll back.
      __insertionAdapterOfPlayHistoryAudioVO.insert(audioVO);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public Object insert(final PlayHistoryAudioVO vo, Continuation<? super Unit> $completion) {
    // Runs the interface's default insert body inside a Room suspending transaction, so everything
    // that body does commits or rolls back together; the Object return is either the result or
    // Kotlin's suspended marker.
    return RoomDatabaseKt.withTransaction(db, (__cont) -> PlayHistoryAudioDao.DefaultImpls.insert(PlayHistoryAudioDao_Impl.this, vo, __cont), $completion);
  }

  @Override
  public void deleteAll() {
    db.assertNotSuspendingTransaction();
    // Acquired before the transaction starts, so the finally block can always release it after
    // endTransaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    db.beginTransaction();
    try {
      // The row count is discarded; clearing an already empty table is not an error.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<AudioVO> getPlayHistoryAudioVOLiveData() {
    // No ORDER BY or LIMIT, so several rows may come back, but only the first row the cursor
    // yields is mapped.
    final String _sql = "SELECT * FROM child_audio_play_history";
    // Takes no bind arguments; this query object is kept for the whole life of the LiveData
    // instead of being released after one run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Callable runs while the LiveData is active and again after each change to
    // child_audio_play_history; false means the read is not wrapped in a transaction.
    return db.getInvalidationTracker().createLiveData(new String[]{"child_audio_play_history"}, false, new Callable<AudioVO>() {
      @Override
      public AudioVO call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Indices are looked up by name, so the column order of SELECT * does not matter, but a
          // missing column throws IllegalArgumentException.
          final int _cursorIndexOfAudioId = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_id");
          final int _cursorIndexOfAudioTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_title");
          final int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_url");
          final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
          final int _cursorIndexOfBookTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "book_title");
          final int _cursorIndexOfBookImg = CursorUtil.getColumnIndexOrThrow(_cursor, "book_img");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_size");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_time");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
          final int _cursorIndexOfCompleteSize = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_size");
          final int _cursorIndexOfInsertDate = CursorUtil.getColumnIndexOrThrow(_cursor, "insert_date");
          final AudioVO _result;
          // moveToFirst is false on an empty table, so observers receive null rather than an
          // exception.
          if(_cursor.moveToFirst()) {
            final int _tmpAudioId;
            _tmpAudioId = _cursor.getInt(_cursorIndexOfAudioId);
            final String _tmpAudioTitle;
            if (_cursor.isNull(_cursorIndexOfAudioTitle)) {
              _tmpAudioTitle = null;
            } else {
              _tmpAudioTitle = _cursor.getString(_cursorIndexOfAudioTitle);
            }
            final String _tmpAudioUrl;
            if (_cursor.isNull(_cursorIndexOfAudioUrl)) {
              _tmpAudioUrl = null;
            } else {
              _tmpAudioUrl = _cursor.getString(_cursorIndexOfAudioUrl);
            }
            final int _tmpBookId;
            _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
            final String _tmpBookTitle;
            if (_cursor.isNull(_cursorIndexOfBookTitle)) {
              _tmpBookTitle = null;
            } else {
              _tmpBookTitle = _cursor.getString(_cursorIndexOfBookTitle);
            }
            final String _tmpBookImg;
            if (_cursor.isNull(_cursorIndexOfBookImg)) {
              _tmpBookImg = null;
            } else {
              _tmpBookImg = _cursor.getString(_cursorIndexOfBookImg);
            }
            final int _tmpSize;
            _tmpSize = _cursor.getInt(_cursorIndexOfSize);
            final String _tmpTime;
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _tmpTime = null;
            } else {
              _tmpTime = _cursor.getString(_cursorIndexOfTime);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmpCompleteSize;
            _tmpCompleteSize = _cursor.getInt(_cursorIndexOfCompleteSize);
            final long _tmpInsertDate;
            _tmpInsertDate = _cursor.getLong(_cursorIndexOfInsertDate);
            // Built from the same eleven columns the insertion adapter writes, so each insert is
            // read back into an AudioVO.
            _result = new AudioVO(_tmpAudioId,_tmpAudioTitle,_tmpAudioUrl,_tmpBookId,_tmpBookTitle,_tmpBookImg,_tmpSize,_tmpTime,_tmpStatus,_tmpCompleteSize,_tmpInsertDate);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closed on every run, including when reading a column throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getPlayHistoryAudioVO(Continuation<? super AudioVO> $completion) {
    final String _sql = "SELECT * FROM child_audio_play_history";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Lets Room abort the running query if the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Runs call once and resumes $completion with the mapped AudioVO, or null for an empty table;
    // false means the read is not wrapped in a transaction.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<AudioVO>() {
      @Override
      public AudioVO call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfAudioId = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_id");
          final int _cursorIndexOfAudioTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_title");
          final int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_url");
          final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
          final int _cursorIndexOfBookTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "book_title");
          final int _cursorIndexOfBookImg = CursorUtil.getColumnIndexOrThrow(_cursor, "book_img");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_size");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_time");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
          final int _cursorIndexOfCompleteSize = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_size");
          final int _cursorIndexOfInsertDate = CursorUtil.getColumnIndexOrThrow(_cursor, "insert_date");
          final AudioVO _result;
          if(_cursor.moveToFirst()) {
            final int _tmpAudioId;
            _tmpAudioId = _cursor.getInt(_cursorIndexOfAudioId);
            final String _tmpAudioTitle;
            if (_cursor.isNull(_cursorIndexOfAudioTitle)) {
              _tmpAudioTitle = null;
            } else {
              _tmpAudioTitle = _cursor.getString(_cursorIndexOfAudioTitle);
            }
            final String _tmpAudioUrl;
            if (_cursor.isNull(_cursorIndexOfAudioUrl)) {
              _tmpAudioUrl = null;
            } else {
              _tmpAudioUrl = _cursor.getString(_cursorIndexOfAudioUrl);
            }
            final int _tmpBookId;
            _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
            final String _tmpBookTitle;
            if (_cursor.isNull(_cursorIndexOfBookTitle)) {
              _tmpBookTitle = null;
            } else {
              _tmpBookTitle = _cursor.getString(_cursorIndexOfBookTitle);
            }
            final String _tmpBookImg;
            if (_cursor.isNull(_cursorIndexOfBookImg)) {
              _tmpBookImg = null;
            } else {
              _tmpBookImg = _cursor.getString(_cursorIndexOfBookImg);
            }
            final int _tmpSize;
            _tmpSize = _cursor.getInt(_cursorIndexOfSize);
            final String _tmpTime;
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _tmpTime = null;
            } else {
              _tmpTime = _cursor.getString(_cursorIndexOfTime);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmpCompleteSize;
            _tmpCompleteSize = _cursor.getInt(_cursorIndexOfCompleteSize);
            final long _tmpInsertDate;
            _tmpInsertDate = _cursor.getLong(_cursorIndexOfInsertDate);
            _result = new AudioVO(_tmpAudioId,_tmpAudioTitle,_tmpAudioUrl,_tmpBookId,_tmpBookTitle,_tmpBookImg,_tmpSize,_tmpTime,_tmpStatus,_tmpCompleteSize,_tmpInsertDate);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // A one-shot read, so the statement is released right after the cursor closes rather
          // than kept as in the LiveData path.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Empty because every column maps to an int, long or String, so no type converters are involved.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
