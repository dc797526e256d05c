/*
 * Persists downloaded library groups in a greenDAO table keyed by groupId and version, and
 * converts between stored LibInfoBean.SoInfo records and SoFileInfo. saveLib, queryLib and
 * removeLib each match at most one row on both keys through getSession. getSession picks the
 * device-process session when CommonInit.processType is 1, so which database these methods touch
 * depends on the process type.
 */
package com.vivo.framework.dynamiclib.impl

import com.vivo.framework.CommonInit
import com.vivo.framework.bean.LibInfoBean
import com.vivo.framework.dao.DaoSession
import com.vivo.framework.dao.LibInfoBeanDao
import com.vivo.framework.dynamiclib.LibInfo
import com.vivo.framework.dynamiclib.SoFileInfo

class LibInfoRepository {

    /**
     * 数据库保存下载完成的Lib(一级目录Info)
     */
    fun saveLib(item: LibInfo) {
        // Upsert by key: an existing row for this groupId and version keeps its identity and gets
        // only its libs list replaced; otherwise a new row carrying all three fields is inserted.
        val session = getSession()
        val oldBean =
            session.libInfoBeanDao.queryBuilder()
                .where(
                    LibInfoBeanDao.Properties.GroupId.eq(item.groupId),
                    LibInfoBeanDao.Properties.Version.eq(item.version)
                ).limit(1).list()
        val bean = LibInfoBean()
        if (oldBean.size > 0) {
            val o = oldBean.get(0);
            o.libs = item.libs.map {
                toSoInfo(it)
            }
            session.libInfoBeanDao.update(o)
        } else {
            bean.groupId = item.groupId
            bean.version = item.version
            bean.libs = item.libs.map {
                toSoInfo(it)
            }
            session.libInfoBeanDao.insert(bean)
        }

    }

    fun removeLib(groupId: String, version: String) {
        val session = getSession()
        // Deletes only the first row matching both keys; when none matches, nothing happens and no
        // error is raised.
        val wantDelete = session.libInfoBeanDao.queryBuilder()
            .where(
                LibInfoBeanDao.Properties.GroupId.eq(groupId),
                LibInfoBeanDao.Properties.Version.eq(version)
            ).limit(1).list()
        if (wantDelete.size > 0) {
            session.libInfoBeanDao.delete(wantDelete.get(0))
        }
    }

    // 进程类型为 1 时使用设备进程的数据库会话
    @Synchronized
    fun getSession(): DaoSession =
        if (CommonInit.processType == 1) CommonInit.daoDeviceSession else CommonInit.daoSession

    /**
     * 查询数据库下载完成的Lib(一级目录Info)
     */
    fun queryLib(groupId: String, version: String): LibInfo? {
        // Returns null both when no row matches and when the row's libs list is null or empty, so
        // callers cannot tell a group with no files from an absent one.
        val session = getSession()
        val oldBean =
            session.libInfoBeanDao.queryBuilder()
                .where(
                    LibInfoBeanDao.Properties.GroupId.eq(groupId),
                    LibInfoBeanDao.Properties.Version.eq(version)
                ).limit(1).list()
        if (oldBean.size > 0) {
            val so = oldBean.get(0);
            if (so?.libs != null && so.libs.size > 0)
                return LibInfo(
                    so.groupId,
                    so.version,
                    mutableListOf()
                ).apply {
                    // libs is filled after construction from the stored records, replacing the
                    // empty placeholder list.
                    libs = so.libs.map { toSoFileInfo(it) }
                }
        }
        return null
    }

    companion object {
        // LibInfoBean.SoInfo 与 SoFileInfo 互相转换
        fun toSoInfo(so: SoFileInfo) = LibInfoBean.SoInfo().apply {
            this.url = so.url
            this.name = so.soName
            this.version = so.soVerCode
            this.digest = so.hash
            this.size = so.size
            this.arch = so.soArch.name
            this.filePath = so.soPath
            this.loadOrder = so.loadOrder
        }

        /**
         * The architecture is stored as the constant's name by toSoInfo and restored with
         * ARCH.valueOf, so the stored string must match a constant name exactly.
         */
        fun toSoFileInfo(so: LibInfoBean.SoInfo) = SoFileInfo(
            url = so.url,
            soName = so.name,
            soVerCode = so.version,
            size = so.size,
            hash = so.digest,
            soArch = ARCH.valueOf(so.arch),
            soPath = so.filePath,
            loadOrder = so.loadOrder
        )

    }
}
