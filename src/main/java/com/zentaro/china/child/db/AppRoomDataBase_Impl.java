/*
 * Room implementation of AppRoomDataBase. It builds the SQLite open helper, whose callback
 * creates, drops, opens and validates five audio tables, all with the same eleven columns and
 * audio_id as the key. It also registers those tables with an invalidation tracker and hands out
 * five DAO objects, each built lazily once. Room calls createOpenHelper and
 * createInvalidationTracker while it sets up the database. When the file opens, the callback
 * stores it in mDatabase and starts the tracker before any user callback runs. Each DAO receives
 * this instance as its database.
 */
package com.zentaro.china.child.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zentaro.china.child.db.dao.DownloadAudioDao;
import com.zentaro.china.child.db.dao.DownloadAudioDao_Impl;
import com.zentaro.china.child.db.dao.DownloadTempAudioDao;
import com.zentaro.china.child.db.dao.DownloadTempAudioDao_Impl;
import com.zentaro.china.child.db.dao.LikeAudioDao;
import com.zentaro.china.child.db.dao.LikeAudioDao_Impl;
import com.zentaro.china.child.db.dao.PlayAudioDao;
import com.zentaro.china.child.db.dao.PlayAudioDao_Impl;
import com.zentaro.china.child.db.dao.PlayHistoryAudioDao;
import com.zentaro.china.child.db.dao.PlayHistoryAudioDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AppRoomDataBase_Impl extends AppRoomDataBase {
  /**
   * Each DAO field is volatile so the getter's unlocked null check sees a fully built object; it
   * stays null until first requested.
   */
  private volatile PlayAudioDao _playAudioDao;

  private volatile DownloadAudioDao _downloadAudioDao;

  private volatile DownloadTempAudioDao _downloadTempAudioDao;

  private volatile LikeAudioDao _likeAudioDao;

  private volatile PlayHistoryAudioDao _playHistoryAudioDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 2 is the schema version. The two strings after the delegate are the
    // identity hash, checked against room_master_table when the file opens, and the legacy hash
    // Room also accepts.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every table declares all eleven columns NOT NULL and audio_id as its single primary key,
        // so a table holds at most one row per audio_id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `child_audio_play` (`audio_id` INTEGER NOT NULL, `audio_title` TEXT NOT NULL, `audio_url` TEXT NOT NULL, `book_id` INTEGER NOT NULL, `book_title` TEXT NOT NULL, `book_img` TEXT NOT NULL, `audio_size` INTEGER NOT NULL, `audio_time` TEXT NOT NULL, `download_status` INTEGER NOT NULL, `complete_size` INTEGER NOT NULL, `insert_date` INTEGER NOT NULL, PRIMARY KEY(`audio_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `child_download_audio` (`audio_id` INTEGER NOT NULL, `audio_title` TEXT NOT NULL, `audio_url` TEXT NOT NULL, `book_id` INTEGER NOT NULL, `book_title` TEXT NOT NULL, `book_img` TEXT NOT NULL, `audio_size` INTEGER NOT NULL, `audio_time` TEXT NOT NULL, `download_status` INTEGER NOT NULL, `complete_size` INTEGER NOT NULL, `insert_date` INTEGER NOT NULL, PRIMARY KEY(`audio_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `child_download_temp_audio` (`audio_id` INTEGER NOT NULL, `audio_title` TEXT NOT NULL, `audio_url` TEXT NOT NULL, `book_id` INTEGER NOT NULL, `book_title` TEXT NOT NULL, `book_img` TEXT NOT NULL, `audio_size` INTEGER NOT NULL, `audio_time` TEXT NOT NULL, `download_status` INTEGER NOT NULL, `complete_size` INTEGER NOT NULL, `insert_date` INTEGER NOT NULL, PRIMARY KEY(`audio_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `child_audio_like` (`audio_id` INTEGER NOT NULL, `audio_title` TEXT NOT NULL, `audio_url` TEXT NOT NULL, `book_id` INTEGER NOT NULL, `book_title` TEXT NOT NULL, `book_img` TEXT NOT NULL, `audio_size` INTEGER NOT NULL, `audio_time` TEXT NOT NULL, `download_status` INTEGER NOT NULL, `complete_size` INTEGER NOT NULL, `insert_date` INTEGER NOT NULL, PRIMARY KEY(`audio_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `child_audio_play_history` (`audio_id` INTEGER NOT NULL, `audio_title` TEXT NOT NULL, `audio_url` TEXT NOT NULL, `book_id` INTEGER NOT NULL, `book_title` TEXT NOT NULL, `book_img` TEXT NOT NULL, `audio_size` INTEGER NOT NULL, `audio_time` TEXT NOT NULL, `download_status` INTEGER NOT NULL, `complete_size` INTEGER NOT NULL, `insert_date` INTEGER NOT NULL, PRIMARY KEY(`audio_id`))");
        // room_master_table keeps the identity hash in one fixed row, which lets Room tell on a
        // later open whether the file's schema matches this code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f7e7170992913239c8f49bdf63bcdfd8')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used for destructive migration: it drops only the five entity tables, leaving
        // room_master_table, and then notifies every callback through onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `child_audio_play`");
        _db.execSQL("DROP TABLE IF EXISTS `child_download_audio`");
        _db.execSQL("DROP TABLE IF EXISTS `child_download_temp_audio`");
        _db.execSQL("DROP TABLE IF EXISTS `child_audio_like`");
        _db.execSQL("DROP TABLE IF EXISTS `child_audio_play_history`");
        // mCallbacks may be null, so this loop and the ones in onCreate and onOpen check it before
        // iterating in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs only when the file is newly created, after the tables exist, so callbacks can seed
        // rows into them.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Setting mDatabase and starting the invalidation tracker before the callbacks means any
        // query a callback runs already goes through an open, tracked database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before migration steps change the tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected TableInfo for each table in turn and compares it with what
        // TableInfo.read finds in the file. The first mismatch returns a failed result, and the
        // tables after it are not checked.
        final HashMap<String, TableInfo.Column> _columnsChildAudioPlay = new HashMap<String, TableInfo.Column>(11);
        // The arguments are name, type affinity, notNull, primary-key position and default value.
        // Position 1 marks audio_id as the first and only key column; 0 marks a column outside the
        // key.
        _columnsChildAudioPlay.put("audio_id", new TableInfo.Column("audio_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildAudioPlay.put("audio_title", new TableInfo.Column("audio_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildAudioPlay.put("audio_url", new TableInfo.Column("audio_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildAudioPlay.put("book_id", new TableInfo.Column("book_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildAudioPlay.put("book_title", new TableInfo.Column("book_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildAudioPlay.put("book_img", new TableInfo.Column("book_img", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildAudioPlay.put("audio_size", new TableInfo.Column("audio_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildAudioPlay.put("audio_time", new TableInfo.Column("audio_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildAudioPlay.put("download_status", new TableInfo.Column("download_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildAudioPlay.put("complete_size", new TableInfo.Column("complete_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildAudioPlay.put("insert_date", new TableInfo.Column("insert_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty foreign-key and index sets mean the table must have neither, so an extra index
        // found in the file makes the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysChildAudioPlay = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChildAudioPlay = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChildAudioPlay = new TableInfo("child_audio_play", _columnsChildAudioPlay, _foreignKeysChildAudioPlay, _indicesChildAudioPlay);
        // TableInfo.read reads the live schema of the file. A missing table comes back with no
        // columns and so fails the equality below.
        final TableInfo _existingChildAudioPlay = TableInfo.read(_db, "child_audio_play");
        if (! _infoChildAudioPlay.equals(_existingChildAudioPlay)) {
          // The failure message names the table, its entity class and both the expected and the
          // found schema, so a maintainer can compare them.
          return new RoomOpenHelper.ValidationResult(false, "child_audio_play(com.zentaro.china.child.bean.vo.AudioVO).\n"
                  + " Expected:\n" + _infoChildAudioPlay + "\n"
                  + " Found:\n" + _existingChildAudioPlay);
        }
        // Same eleven-column layout, now checked for child_download_audio.
        final HashMap<String, TableInfo.Column> _columnsChildDownloadAudio = new HashMap<String, TableInfo.Column>(11);
        _columnsChildDownloadAudio.put("audio_id", new TableInfo.Column("audio_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildDownloadAudio.put("audio_title", new TableInfo.Column("audio_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildDownloadAudio.put("audio_url", new TableInfo.Column("audio_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildDownloadAudio.put("book_id", new TableInfo.Column("book_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildDownloadAudio.put("book_title", new TableInfo.Column("book_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildDownloadAudio.put("book_img", new TableInfo.Column("book_img", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildDownloadAudio.put("audio_size", new TableInfo.Column("audio_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildDownloadAudio.put("audio_time", new TableInfo.Column("audio_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildDownloadAudio.put("download_status", new TableInfo.Column("download_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildDownloadAudio.put("complete_size", new TableInfo.Column("complete_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildDownloadAudio.put("insert_date", new TableInfo.Column("insert_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChildDownloadAudio = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChildDownloadAudio = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChildDownloadAudio = new TableInfo("child_download_audio", _columnsChildDownloadAudio, _foreignKeysChildDownloadAudio, _indicesChildDownloadAudio);
        final TableInfo _existingChildDownloadAudio = TableInfo.read(_db, "child_download_audio");
        if (! _infoChildDownloadAudio.equals(_existingChildDownloadAudio)) {
          return new RoomOpenHelper.ValidationResult(false, "child_download_audio(com.zentaro.china.child.db.vo.DBAudioVO).\n"
                  + " Expected:\n" + _infoChildDownloadAudio + "\n"
                  + " Found:\n" + _existingChildDownloadAudio);
        }
        // Same layout again for child_download_temp_audio.
        final HashMap<String, TableInfo.Column> _columnsChildDownloadTempAudio = new HashMap<String, TableInfo.Column>(11);
        _columnsChildDownloadTempAudio.put("audio_id", new TableInfo.Column("audio_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildDownloadTempAudio.put("audio_title", new TableInfo.Column("audio_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildDownloadTempAudio.put("audio_url", new TableInfo.Column("audio_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildDownloadTempAudio.put("book_id", new TableInfo.Column("book_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildDownloadTempAudio.put("book_title", new TableInfo.Column("book_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildDownloadTempAudio.put("book_img", new TableInfo.Column("book_img", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildDownloadTempAudio.put("audio_size", new TableInfo.Column("audio_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildDownloadTempAudio.put("audio_time", new TableInfo.Column("audio_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildDownloadTempAudio.put("download_status", new TableInfo.Column("download_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildDownloadTempAudio.put("complete_size", new TableInfo.Column("complete_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildDownloadTempAudio.put("insert_date", new TableInfo.Column("insert_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChildDownloadTempAudio = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChildDownloadTempAudio = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChildDownloadTempAudio = new TableInfo("child_download_temp_audio", _columnsChildDownloadTempAudio, _foreignKeysChildDownloadTempAudio, _indicesChildDownloadTempAudio);
        final TableInfo _existingChildDownloadTempAudio = TableInfo.read(_db, "child_download_temp_audio");
        if (! _infoChildDownloadTempAudio.equals(_existingChildDownloadTempAudio)) {
          return new RoomOpenHelper.ValidationResult(false, "child_download_temp_audio(com.zentaro.china.child.db.vo.DBTempAudioVO).\n"
                  + " Expected:\n" + _infoChildDownloadTempAudio + "\n"
                  + " Found:\n" + _existingChildDownloadTempAudio);
        }
        // Same layout for child_audio_like.
        final HashMap<String, TableInfo.Column> _columnsChildAudioLike = new HashMap<String, TableInfo.Column>(11);
        _columnsChildAudioLike.put("audio_id", new TableInfo.Column("audio_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildAudioLike.put("audio_title", new TableInfo.Column("audio_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildAudioLike.put("audio_url", new TableInfo.Column("audio_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildAudioLike.put("book_id", new TableInfo.Column("book_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildAudioLike.put("book_title", new TableInfo.Column("book_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildAudioLike.put("book_img", new TableInfo.Column("book_img", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildAudioLike.put("audio_size", new TableInfo.Column("audio_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildAudioLike.put("audio_time", new TableInfo.Column("audio_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildAudioLike.put("download_status", new TableInfo.Column("download_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildAudioLike.put("complete_size", new TableInfo.Column("complete_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildAudioLike.put("insert_date", new TableInfo.Column("insert_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChildAudioLike = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChildAudioLike = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChildAudioLike = new TableInfo("child_audio_like", _columnsChildAudioLike, _foreignKeysChildAudioLike, _indicesChildAudioLike);
        final TableInfo _existingChildAudioLike = TableInfo.read(_db, "child_audio_like");
        if (! _infoChildAudioLike.equals(_existingChildAudioLike)) {
          return new RoomOpenHelper.ValidationResult(false, "child_audio_like(com.zentaro.china.child.db.vo.LikeAudioVO).\n"
                  + " Expected:\n" + _infoChildAudioLike + "\n"
                  + " Found:\n" + _existingChildAudioLike);
        }
        // The last table, child_audio_play_history, uses the same layout.
        final HashMap<String, TableInfo.Column> _columnsChildAudioPlayHistory = new HashMap<String, TableInfo.Column>(11);
        _columnsChildAudioPlayHistory.put("audio_id", new TableInfo.Column("audio_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildAudioPlayHistory.put("audio_title", new TableInfo.Column("audio_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildAudioPlayHistory.put("audio_url", new TableInfo.Column("audio_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildAudioPlayHistory.put("book_id", new TableInfo.Column("book_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildAudioPlayHistory.put("book_title", new TableInfo.Column("book_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildAudioPlayHistory.put("book_img", new TableInfo.Column("book_img", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildAudioPlayHistory.put("audio_size", new TableInfo.Column("audio_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildAudioPlayHistory.put("audio_time", new TableInfo.Column("audio_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildAudioPlayHistory.put("download_status", new TableInfo.Column("download_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildAudioPlayHistory.put("complete_size", new TableInfo.Column("complete_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildAudioPlayHistory.put("insert_date", new TableInfo.Column("insert_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChildAudioPlayHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChildAudioPlayHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChildAudioPlayHistory = new TableInfo("child_audio_play_history", _columnsChildAudioPlayHistory, _foreignKeysChildAudioPlayHistory, _indicesChildAudioPlayHistory);
        final TableInfo _existingChildAudioPlayHistory = TableInfo.read(_db, "child_audio_play_history");
        if (! _infoChildAudioPlayHistory.equals(_existingChildAudioPlayHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "child_audio_play_history(com.zentaro.china.child.db.vo.PlayHistoryAudioVO).\n"
                  + " Expected:\n" + _infoChildAudioPlayHistory + "\n"
                  + " Found:\n" + _existingChildAudioPlayHistory);
        }
        // Reached only when all five tables match exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f7e7170992913239c8f49bdf63bcdfd8", "a5a7314d02b0bb6933556305fa1ef155");
    // The helper configuration carries the app context, the configured file name and the callback
    // built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory from the Room configuration chooses the concrete SQLite helper; this method
    // returns it without opening the database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so the tracker watches exactly the five tables
    // named below and notifies observers when writes touch them.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "child_audio_play","child_download_audio","child_download_temp_audio","child_audio_like","child_audio_play_history");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because clearing and vacuuming can block for a long
    // time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes share one transaction. If any delete throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back, so no table is left half-cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `child_audio_play`");
      _db.execSQL("DELETE FROM `child_download_audio`");
      _db.execSQL("DELETE FROM `child_download_temp_audio`");
      _db.execSQL("DELETE FROM `child_audio_like`");
      _db.execSQL("DELETE FROM `child_audio_play_history`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // These steps sit in finally, so they run even after a failed delete. The FULL checkpoint
      // copies the write-ahead log into the main file, and the cursor is closed at once because
      // only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so the file is compacted only when no outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps each DAO interface to the converter classes its implementation needs, so Room can check
    // that each one was supplied when the database was built.
    _typeConvertersMap.put(PlayAudioDao.class, PlayAudioDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DownloadAudioDao.class, DownloadAudioDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DownloadTempAudioDao.class, DownloadTempAudioDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LikeAudioDao.class, LikeAudioDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlayHistoryAudioDao.class, PlayHistoryAudioDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public PlayAudioDao playAudioDao() {
    // Double-checked locking. The fast path reads the volatile field without a lock. If two
    // threads both see null, the first to enter the lock builds the DAO, and the second finds it
    // set on the inner check and returns the same object.
    if (_playAudioDao != null) {
      return _playAudioDao;
    } else {
      synchronized(this) {
        if(_playAudioDao == null) {
          _playAudioDao = new PlayAudioDao_Impl(this);
        }
        return _playAudioDao;
      }
    }
  }

  @Override
  public DownloadAudioDao downloadAudioDao() {
    // Same lazy single-instance pattern as playAudioDao, locking on this database object.
    if (_downloadAudioDao != null) {
      return _downloadAudioDao;
    } else {
      synchronized(this) {
        if(_downloadAudioDao == null) {
          _downloadAudioDao = new DownloadAudioDao_Impl(this);
        }
        return _downloadAudioDao;
      }
    }
  }

  @Override
  public DownloadTempAudioDao downloadTempAudioDao() {
    // Same pattern; the inner null check inside the lock is what stops a second instance from
    // being built.
    if (_downloadTempAudioDao != null) {
      return _downloadTempAudioDao;
    } else {
      synchronized(this) {
        if(_downloadTempAudioDao == null) {
          _downloadTempAudioDao = new DownloadTempAudioDao_Impl(this);
        }
        return _downloadTempAudioDao;
      }
    }
  }

  @Override
  public LikeAudioDao likeAudioDao() {
    // Same pattern for the like DAO.
    if (_likeAudioDao != null) {
      return _likeAudioDao;
    } else {
      synchronized(this) {
        if(_likeAudioDao == null) {
          _likeAudioDao = new LikeAudioDao_Impl(this);
        }
        return _likeAudioDao;
      }
    }
  }

  @Override
  public PlayHistoryAudioDao playHistoryAudioDao() {
    // Same pattern for the play-history DAO; after the first call, the lock is never taken again.
    if (_playHistoryAudioDao != null) {
      return _playHistoryAudioDao;
    } else {
      synchronized(this) {
        if(_playHistoryAudioDao == null) {
          _playHistoryAudioDao = new PlayHistoryAudioDao_Impl(this);
        }
        return _playHistoryAudioDao;
      }
    }
  }
}
