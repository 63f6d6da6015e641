/*
 * Transaction body that FeedEntityDao.updateItems runs to save changed entities. Each entity gets
 * a modified date one second after the previous one, starting a second from now. It returns how
 * many updates changed exactly one row.
 */
package com.cyvotia.app146231.feed;

import com.cyvotia.app146231.feed.components.Entity;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class ModifiedDateUpdater implements Callable {
    final FeedEntityDao owner;
    final Collection entities;
    
    ModifiedDateUpdater(FeedEntityDao owner, Collection entities) {
        this.owner = owner;
        this.entities = entities;
    }
    
    @Override
    public final Object call() throws SQLException {
        int updateCount = 0;
        Calendar cal = Calendar.getInstance();
        
        for (Iterator itr = entities.iterator(); itr.hasNext();) {
            Entity entity = (Entity) itr.next();
            cal.add(Calendar.SECOND, 1);
            entity.setDateModified(cal.getTime());
            
            // An entity with no matching row updates zero rows and is not counted.
            int ct = owner.entityDao.update(entity);
            boolean success = ct == 1;
            if (success) {
                updateCount++;
            }
        }
        
        return Integer.valueOf(updateCount);
    }


}
