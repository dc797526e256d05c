/*
 * Declares no methods; RankListActivity implements it and RankLogic keeps a reference to it.
 */
package com.vivo.health.rank;

public interface IRankView {
}
