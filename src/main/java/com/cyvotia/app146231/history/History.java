/*
 * Bounded back stack of HistoryEntry objects: push saves the current entry and makes a new one
 * current, and pop restores the most recently saved entry.
 */
package com.cyvotia.app146231.history;

import java.util.Stack;

public final class History {
    private int maxSize = 10;
    private Stack stack;
    private HistoryEntry current;
    private final HistoryEntry scratch = new HistoryEntry();
    
    
    public History() {
        stack = new Stack();
    }
    
    public final HistoryEntry push(String key, String label, int position) {
        // Keeps stacked entries plus current at most maxSize: with 9 stacked and a current entry,
        // the oldest is dropped, leaving 9 stacked plus the new current after the push.
        while((stack.size() + (current == null ? 0 : 1)) >= maxSize) {
            stack.remove(stack.firstElement());
        }
        
        HistoryEntry he = new HistoryEntry();
        he.key = key;
        he.position = position;
        he.label = label;
        
        if (current != null) {
            stack.add(current);
        }
        current = he;
        
        return he;
    }
    
    public final HistoryEntry pop() {
        // Returns null and leaves current unchanged when nothing is stacked.
        if (stack.size() == 0) {
            return null;
        }
        current = (HistoryEntry) stack.pop();
        
        return current;
    }
    
}
