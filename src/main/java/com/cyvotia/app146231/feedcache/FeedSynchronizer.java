/*
 * Reconciles a fresh collection of items with stored ones as a template method. Subclasses supply
 * the stored items, the identifiers, and the insert, update and delete operations. synchronize
 * splits the items into add, update and remove lists and reports percentage progress while
 * splitting. It then applies the three lists in that order and counts the results into a
 * SyncResult.
 */
package com.cyvotia.app146231.feedcache;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import com.cyvotia.app146231.listener.StatusListener;

/**
 * Contains logic to synchronize an arbitrary collection of items with a
 * corresponding collection of items in persistent storage.
 * At some point during the synchronization process it also reports the progress
 * to an optionally specified status listener.
 * 
 */
public abstract class FeedSynchronizer {

	/**
	 * Returns an array of all items which are currently in persistent storage if
	 * possible, otherwise returns null.
	 * 
	 * @return An array of all items which are currently in persitent storage if
	 *         possible, otherwise returns null.
	 */
	public abstract Collection getStoredItems();

	/**
	 * Returns a collection of item identifier objects if possible, otherwise
	 * returns null.
	 * 
	 * @param items
	 *            The collection of items to use.
	 * @return A collection of item identifier objects or null if there is no
	 *         way or need to compare the items.
	 */
	public abstract Collection getIdentifiers(Collection items);

	/**
	 * Updates the items in persistent storage.
	 * 
	 * @param items
	 *            The collection of items to update.
	 * @return Returns the number of items updated successfully.
	 */
	public abstract int updateItems(Collection items);

	/**
	 * Inserts items into persistent storage.
	 * 
	 * @param items
	 *            The collection of items to insert.
	 * @return Returns the number of items inserted successfully.
	 */
	public abstract int insertItems(Collection items);

	/**
	 * Deletes items that already exists in old persistent storage.
	 * 
	 * @param items
	 *            The collection of items to delete.
	 * @return Returns the number of items deleted successfully.
	 */
	public abstract int deleteItems(Collection items);

	/**
	 * Synchronizes items based on specified collections.
	 * 
	 * @param newItems
	 *            The collection of items to update.
	 * @param statusListener
	 *            The status listener to report the progress to.
	 * @return Returns an instance of {@link SyncResult} containing
	 *         synchronization results.
	 */
	public final SyncResult synchronize(Collection newItems,
			StatusListener statusListener) {
		SyncResult syncResult = new SyncResult();
		// get collection of all new item ids if possible
		Collection newIds = getIdentifiers(newItems);

		// get array of all existing items
		Collection oldItems = getStoredItems();

		// removeAll here and the later clear modify the returned collections, so getStoredItems
		// and getIdentifiers must return mutable collections. Only stored entries equal to some
		// identifier are dropped, so stored entries and identifiers must compare through equals.
		if (oldItems != null && newIds != null) {
			// remove all outdated items from old array
			oldItems.removeAll(newIds);
		}
		// now old array contains items to remove
		int totalRecords = (oldItems != null ? oldItems.size() : 0) + newItems.size();

		// create adding and updating items list
		List itemsToAdd = new LinkedList();
		List itemsToUpdate = new LinkedList();
		List itemsToRemove = new LinkedList();
		// Without identifiers every new item is treated as an insert. newItems must be non-null
		// because its size and iterator are used, and each element must implement Identifiable or
		// the cast fails.
		if (newIds != null && newIds.size() > 0) {
			// separate items
			for (Iterator iterator = newItems.iterator(); iterator.hasNext();) {
				Identifiable identifiable = (Identifiable) iterator.next();
				Object id = identifiable.getIdentifier();
				// An item goes to updates while its identifier is still in newIds, and to
				// additions otherwise. Because each id is removed after use, a second item with
				// the same identifier becomes an addition.
				if (!newIds.contains(id)) {
					itemsToAdd.add(identifiable);
				} else {
					itemsToUpdate.add(identifiable);
				}
				newIds.remove(id);
				syncResult.processed++;
				reportProgress(syncResult, statusListener, totalRecords);
			}
			newIds.clear();
		} else {
			for (Iterator iterator = newItems.iterator(); iterator.hasNext();) {
				Identifiable identifiable = (Identifiable) iterator.next();
				itemsToAdd.add(identifiable);
				syncResult.processed++;
				reportProgress(syncResult, statusListener, totalRecords);
			}
		}

		if (oldItems != null && oldItems.size() > 0) {
			for (Iterator iterator = oldItems.iterator(); iterator.hasNext();) {
				Object item = iterator.next();
				itemsToRemove.add(item);
				syncResult.processed++;
				reportProgress(syncResult, statusListener, totalRecords);
			}
		}

		// Storage calls happen only after every item is sorted, in insert, update, delete order,
		// and only for non-empty lists, so an empty list leaves its count at 0.
		if (itemsToAdd.size() > 0) {
			syncResult.added = insertItems(itemsToAdd);
		}

		if (itemsToUpdate.size() > 0) {
			syncResult.updated = updateItems(itemsToUpdate);
		}

		if (itemsToRemove.size() > 0) {
			syncResult.removed = deleteItems(itemsToRemove);
		}
		return syncResult;
	}

	/**
	 * Reports operation progress to the status listener.
	 * 
	 * @param syncResult
	 *            Current operation status.
	 * @param listener
	 *            The listener to report to.
	 */
	private static void reportProgress(SyncResult syncResult,
			StatusListener listener, int totalRecords) {
		if (listener != null) {
			// Progress is the processed count over the old-plus-new total. With 3 stored leftovers
			// and 2 new items, the first step gives 1/5 = 0.2 and the message Updating...20%. A
			// total of 0 never reaches here, since no loop then runs.
			float progress = (float) syncResult.processed / totalRecords;
			listener.onMessage("Updating..."
					+ String.valueOf((int) Math.round(progress * 100)) + "%");
		}
	}
}
