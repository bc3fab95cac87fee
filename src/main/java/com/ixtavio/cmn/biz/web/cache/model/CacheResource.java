package com.ixtavio.cmn.biz.web.cache.model;

/**
 * A web resource to keep in the cache: its address and the MD5 of its content (empty when not known).
 */
public class CacheResource {
    public String url;
    public String checksum;
}
