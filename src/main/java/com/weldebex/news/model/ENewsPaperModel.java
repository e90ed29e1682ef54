package com.weldebex.news.model;

/**
 * An item of the e-paper list (newslist.php type=epaper); LiveFragment declares its list but reads
 * no member of it.
 */
public class ENewsPaperModel {
}
