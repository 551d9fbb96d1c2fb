/*
 * Six string keys that name the publishing platforms; the tests pass one as the first argument of
 * pubArticleSpider to pick the source.
 */
package com.milalix.pubplatformspider;

public interface PubPlatForm {

    /*万方*/
    public static final String WANFANG = "wanfang";
    /*超星*/
    public static final String CHAOXING = "chaoxing";
    /*维普*/
    public static final String CPVIP = "cpvip";
    /*中国知网*/
    public static final String CNKI = "cnki";
    /*springer*/
    public static final String SPRINGER = "springer";
    /*ScienceDirect*/
    public  static final String SCIENCEDIRECT = "sciencedirect";
}
