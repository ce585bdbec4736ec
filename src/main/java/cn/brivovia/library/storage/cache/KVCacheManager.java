package cn.brivovia.library.storage.cache;

public class KVCacheManager {
}
