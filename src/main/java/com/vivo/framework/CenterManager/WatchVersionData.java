package com.vivo.framework.CenterManager;

import java.util.List;

/**
 * Business versions of a connected watch and of the phone, kept while the watch is bound.
 */
public class WatchVersionData {
    public List<BidVersion> watchBidVersions;
    public List<BidVersion> phoneBidVersions;

    @Override
    public String toString() {
        return "WatchVersionData{watchBidVersions=" + watchBidVersions
                + ", phoneBidVersions=" + phoneBidVersions + '}';
    }
}
