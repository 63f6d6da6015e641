/*
 * Transaction body that FeedEntityDao.deleteItems runs to mark entities as deleted by identifier
 * instead of removing their rows. It returns how many identifiers matched an entity whose update
 * changed exactly one row; unknown identifiers are skipped without error.
 */
package com.cyvotia.app146231.feed;

import com.cyvotia.app146231.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class EntityMarker implements Callable {
    final FeedEntityDao owner;
    final Collection entities;
    
    EntityMarker(FeedEntityDao owner, Collection entities) {
        this.owner = owner;
        this.entities = entities;
    }
    
    @Override
    public final Object call() throws SQLException {
        int deletedCount = 0;
        
        for (Iterator itr = entities.iterator(); itr.hasNext();) {
            // Elements must be identifier strings, not Entity objects, unlike the collections
            // given to the other transaction bodies.
            String identifier = (String) itr.next();
            boolean success = false;
            
            Entity entity = (Entity) owner.entityDao.queryForId(identifier);
            if (entity != null) {
                // Mark as status 1 (deleted); EntryPruner removes such entries later.
                entity.setStatus(1);
                entity.setDateModified(new Date());
                
                success = owner.entityDao.update(entity) == 1;
            }
            
            if (success) {
                deletedCount++;
            }
        }
        
        return Integer.valueOf(deletedCount);
    }


}
