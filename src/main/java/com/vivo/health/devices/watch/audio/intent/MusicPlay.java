/*
 * Looks up a synced track for the online device by singer and song, then packs only its fileId as
 * one MessagePack string. resolveFileId has to run before pack for a lookup result to be sent;
 * otherwise the initial "" goes out. singer and song only record the last query inputs, for
 * toString.
 */
package com.vivo.health.devices.watch.audio.intent;

import android.text.TextUtils;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.SyncMusicBean;
import com.vivo.framework.dao.SyncMusicBeanDao;
import com.vivo.health.devices.watch.myschedule.PackInterface;

import java.io.IOException;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class MusicPlay implements PackInterface {

    /**
     * 歌手
     */
    private String singer;

    private String song;

    /**
     * 请求同步歌曲的fileId
     */
    private String fileId = "";

    @Override
    public byte[] pack() throws IOException {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        packer.packString(fileId);
        byte[] bytes = packer.toByteArray();
        packer.close();
        return bytes;
    }

    public void resolveFileId(String singer, String song) {
        this.fileId = queryFileId(singer, song);
    }

    private String queryFileId(String singer, String song) {
        String fileId = "";
        // greenDAO joins successive where calls with AND, so each non-empty name narrows the
        // device query.
        QueryBuilder<SyncMusicBean> queryBuilder = CommonInit.INSTANCE.getDaoSession().getSyncMusicBeanDao().queryBuilder();
        //查找在线手表的歌曲
        queryBuilder.where(SyncMusicBeanDao.Properties.DeviceId.eq(OnlineDeviceManager.getDeviceId()));
        if (TextUtils.isEmpty(singer)) {
            this.singer = "";
        } else {
            this.singer = singer;
            queryBuilder.where(SyncMusicBeanDao.Properties.Singer.like("%" + this.singer + "%"));
        }
        if (TextUtils.isEmpty(song)) {
            this.song = "";
        } else {
            this.song = song;
            queryBuilder.where(SyncMusicBeanDao.Properties.Song.like("%" + this.song + "%"));
        }
        // With neither name given, "-1" is returned without querying, unlike the "" of a failed
        // match.
        if (TextUtils.isEmpty(this.song) && TextUtils.isEmpty(this.singer)) {
            return "-1";
        }
        List<SyncMusicBean> list = queryBuilder.list();
        if (list != null && list.size() > 0) {
            // The first row is taken; no ordering is set, so with several matches the pick is not
            // fixed.
            fileId = list.get(0).getFileId();
        } else {
            //整句匹配失败，只用歌手名再匹配
            if (!TextUtils.isEmpty(singer) && !TextUtils.isEmpty(song)) {
                // Example: singer "A" and song "B" with no row matching both retries as singer "A"
                // alone; if that fails too, "" is returned. The retry also resets the song field
                // to "".
                fileId = queryFileId(singer, "");
            }
        }
        return fileId;
    }

    @Override
    public String toString() {
        return "MusicPlay{" +
                "singer='" + singer + '\'' +
                ", song='" + song + '\'' +
                ", fileId='" + fileId + '\'' +
                '}';
    }
}
