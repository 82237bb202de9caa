package com.galtetia.privacyalbum.bean;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

import java.util.List;

/**
 * An image album: its title, its folder path and the paths of the images moved into it.
 */
@Entity
public class ImageBean {
    @Id(autoincrement = true)
    private Long id;
    private String title;
    private String filename;
    @Convert(converter = StringListConverter.class, columnType = String.class)
    private List<String> images;

    @Generated
    public ImageBean(Long id, String title, String filename, List<String> images) {
        this.id = id;
        this.title = title;
        this.filename = filename;
        this.images = images;
    }

    @Generated
    public ImageBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFilename() {
        return this.filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public List<String> getImages() {
        return this.images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
