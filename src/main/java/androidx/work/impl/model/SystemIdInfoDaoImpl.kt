/*
 * Reads and deletes SystemIdInfo rows keyed by work_spec_id through the database object passed in.
 * The lookup builds a one-parameter SELECT, maps at most the first row into a SystemIdInfo, and
 * releases its cursor and statement in finally. Removal binds the id into the delete statement,
 * runs it between _db.c() and _db.f(), and hands the statement back with c().
 */
package androidx.work.impl.model

import android.database.Cursor

public class SystemIdInfoDaoImpl(
    database: androidx.room.h,
) : SystemIdInfoDao {
  @JvmField
  public val __db: androidx.room.h

  @JvmField
  public val __insertAdapterOfSystemIdInfo: SystemIdInfoInsertionAdapter

  @JvmField
  public val __preparedStmtOfRemoveSystemIdInfo: SystemIdInfoDeleteStatement
  init {
    this.__db = database
    this.__insertAdapterOfSystemIdInfo = SystemIdInfoInsertionAdapter(database)
    this.__preparedStmtOfRemoveSystemIdInfo = SystemIdInfoDeleteStatement(database)
  }

  public override fun getSystemIdInfo(workSpecId: String?): SystemIdInfo? {
    val _statement: androidx.room.j = androidx.room.j.c(1,
        "SELECT `SystemIdInfo`.`work_spec_id` AS `work_spec_id`, `SystemIdInfo`.`system_id` AS `system_id` FROM SystemIdInfo WHERE work_spec_id=?")
    // Parameter 1 is filled by one of two calls, depending on whether workSpecId is null.
    if (workSpecId == null) {
      _statement.q(1)
    } else {
      _statement.s(1, workSpecId)
    }
    val _db: androidx.room.h = __db
    _db.b()
    val _cursor: Cursor = _db.g(_statement)
    try {
      val _columnIndexOfWorkSpecId: Int = kotlin.jvm.internal.k.X(_cursor, "work_spec_id")
      val _columnIndexOfSystemId: Int = kotlin.jvm.internal.k.X(_cursor, "system_id")
      val _result: SystemIdInfo?
      if (_cursor.moveToFirst()) {
        val _tmpWorkSpecId = _cursor.getString(_columnIndexOfWorkSpecId)
        val _tmpSystemId: Int
        _tmpSystemId = _cursor.getInt(_columnIndexOfSystemId)
        _result = SystemIdInfo(_tmpWorkSpecId, _tmpSystemId)
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.v()
    }
  }

  public override fun removeSystemIdInfo(workSpecId: String?) {
    val _db: androidx.room.h = __db
    _db.b()
    val _preparedStmt: androidx.room.l = __preparedStmtOfRemoveSystemIdInfo
    val _stmt: androidx.sqlite.db.framework.e = _preparedStmt.a()
    if (workSpecId == null) {
      _stmt.m(1)
    } else {
      _stmt.q(1, workSpecId)
    }
    _db.c()
    try {
      // h() is reached only if s() does not throw. f() in finally runs either way, and then the
      // statement is handed back.
      _stmt.s()
      _db.h()
    } finally {
      _db.f()
      _preparedStmt.c(_stmt)
    }
  }
}
