package com.cyvotia.app146231.cache.store;

public abstract class AbstractPersistable implements MapPersistable  {
    
}
