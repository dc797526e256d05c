/*
 * Holds the users who liked, stored in likeUsers and exposed as getList and setList; @Keep keeps
 * the class when the code is shrunk.
 */
package com.vivo.health.rank;

import android.support.annotation.Keep;

import com.vivo.framework.utils.NoProguard;

import java.util.ArrayList;

@Keep
public class PraiseListBean implements NoProguard {

    private ArrayList<UserRankBean> likeUsers;

    public ArrayList<UserRankBean> getList() {
        return likeUsers;
    }

    public void setList(ArrayList<UserRankBean> list) {
        this.likeUsers = list;
    }
}
