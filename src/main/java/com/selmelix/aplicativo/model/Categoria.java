/*
 * Carries one category row. AudioPlayerActivity uses its path as the middle folder of an audio's
 * file path and its title as the label shown and shared. All fields are mutable and unchecked, and
 * the strings stay null until set.
 */
package com.selmelix.aplicativo.model;

/**
 * Plain holder for a CATEGORIAS row; id and idPList stay 0 until set.
 */
public class Categoria {
    private int id;
    private String path;
    private String title;
    private String icon;
    private int id_plist;

    public Categoria() {
        // Construtor vazio
    }//construtor vazio

    public int getId() {
        return id;
    }//getId

    public void setId(int id) {
        this.id = id;
    }//setId

    public String getPath() {
        return path;
    }//getPath

    public void setPath(String path) {
        this.path = path;
    }//setPath

    public String getTitle() {
        return title;
    }//getTitle

    public void setTitle(String title) {
        this.title = title;
    }//setTitle

    public String getIcon() {
        return icon;
    }//getIcon

    public void setIcon(String icon) {
        this.icon = icon;
    }//setIcon

    public int getIdPList() {
        return id_plist;
    }//getIdPList

    public void setIdPList(int id_plist) {
        this.id_plist = id_plist;
    }//setIdPList
}
