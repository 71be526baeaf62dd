/*
 * Delivers one range spider result to every registered listener on the thread of the handler it
 * was posted to.
 */
package de.torvatec.android.remote.communication.rangespider;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.model.dto.RangeSpiderData;

class RangeSpiderNotifyTask implements Runnable {
    
    final RangeSpiderCommunication2 owner;
    
    final RangeSpiderData.RangeSpider spider;
    
    final boolean fromCache;

    final boolean smoothRequested;
    
    
    RangeSpiderNotifyTask(RangeSpiderCommunication2 owner, RangeSpiderData.RangeSpider spider, boolean fromCache, boolean smoothRequested) {
        this.owner = owner;
        this.spider = spider;
        this.fromCache = fromCache;
        this.smoothRequested= smoothRequested;
    }

    
    @Override
    public void run() {
        
        // Holding the listeners lock keeps handleError from iterating the list during delivery;
        // the list is read now, not when the task was posted.
        synchronized (owner.listeners) {

            // Every link up to the first range map's polylines is null-checked before its size is
            // read.
            if (spider != null && spider.getRangemaps() != null && spider.getRangemaps().size() > 0
                    && spider.getRangemaps().get(0) != null
                    && spider.getRangemaps().get(0).getPolylines() != null) {
                L.b("Polylines", "Count = "
                        + spider.getRangemaps().get(0).getPolylines().size());
            }

            for (int i = 0; i < owner.listeners.size(); i++) {
                owner.listeners.get(i).onReceivedRangeSpider(spider, fromCache, smoothRequested);
            }
        }
    }
}
