/*
 * Transaction body that FeedEntityDao.insertItems runs to store new entities and link each one to
 * the owner's feed through a FeedEntity row. It returns how many entities had both inserts report
 * exactly one row.
 */
package com.cyvotia.app146231.feed;

import com.cyvotia.app146231.feed.components.Entity;
import com.cyvotia.app146231.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class EntityCreator implements Callable {
    final FeedEntityDao owner;
    final Collection entities;
    
    EntityCreator(FeedEntityDao owner, Collection entities) {
        this.owner = owner;
        this.entities = entities;
    }
    
    @Override
    public final Object call() throws SQLException {
        int insertCount = 0;
        Calendar cal = Calendar.getInstance();
        
        for (Iterator itr = entities.iterator(); itr.hasNext();) {
            Entity entity = (Entity) itr.next();
            // Creation times are one second apart, starting a second from now: three entities
            // stored at 12:00:00 get 12:00:01, 12:00:02 and 12:00:03, so they stay distinct and in
            // iteration order.
            cal.add(Calendar.SECOND, 1);
            entity.setDateCreated(cal.getTime());
            
            int ct = owner.entityDao.create(entity);
            boolean success = ct == 1;
            
            FeedEntity feedEntry = new FeedEntity();
            feedEntry.setFeed(owner.feed);
            feedEntry.setEntity(entity);
            
            ct = owner.feedEntityDao.create(feedEntry);
            success &= ct == 1;
            
            if (success) {
                insertCount++;
            }
        }
        
        return Integer.valueOf(insertCount);
    }


}
