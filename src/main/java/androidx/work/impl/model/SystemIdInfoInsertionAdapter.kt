/*
 * Supplies the INSERT OR REPLACE SQL for SystemIdInfo and binds an entity to it; a key conflict
 * makes SQLite replace the old row.
 */
package androidx.work.impl.model

public class SystemIdInfoInsertionAdapter(
  database: androidx.room.h,
) : androidx.room.b<SystemIdInfo>(database) {
  public override fun b(): String = "INSERT OR REPLACE INTO `SystemIdInfo` (`work_spec_id`,`system_id`) VALUES (?,?)"

  public override fun d(statement: androidx.sqlite.db.framework.e, entity: SystemIdInfo) {
    val _tmpWorkSpecId: String? = entity.workSpecId
    if (_tmpWorkSpecId == null) {
      statement.m(1)
    } else {
      statement.q(1, _tmpWorkSpecId)
    }
    // systemId is widened to Long for index 2.
    statement.i(2, entity.systemId.toLong())
  }
}
