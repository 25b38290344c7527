/*
 * Wraps a path with size and last-modified values that are set separately and stay 0 and null
 * until the setters run. getFile builds a new File on each call.
 */
package com.calroro.computerlauncher2.model;

import java.io.File;
import java.util.Date;

public class FileItem {
    private final String path;
    private long size;
    private Date lastModified;

    public FileItem(String path) {
        this.path = path;
    }

    public File getFile() {
        return new File(path);
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }
}
