/*
 * Serializable data holder for ten fields, five Integer and five String. They are set either all
 * at once through the ten-argument constructor or one by one after the empty constructor.
 * Accessors for the underscored fields use camel-case names, for example getIdCategoria for
 * id_categoria and getDataFavorito for data_favorito. No getter substitutes a default, so any
 * value that was never set comes back null.
 */
package com.selmelix.aplicativo.model;

import java.io.Serializable;

public class ListPlist implements Serializable {
    private Integer id;
    private String path;
    private String title;
    private String subscription;
    private Integer id_categoria;
    private Integer id_plist;
    /**
     * download and favorito are Integer, not int. Unboxing one that is still null, as in comparing
     * it with an int or adding to it, throws NullPointerException.
     */
    private Integer download;
    private Integer favorito;
    private String cor;
    private String data_favorito;

    /**
     * Leaves all ten fields null until the setters are called.
     */
    public ListPlist() {
        // Construtor vazio
    }//construtor vazio

    /**
     * Parameters are assigned by position. id_categoria and id_plist sit side by side as Integers,
     * as do download and favorito, and cor and data_favorito as Strings. Passing either pair in
     * the wrong order still compiles and silently stores the values in the wrong fields.
     */
    public ListPlist (Integer id, String path, String title, String subscription, Integer id_categoria, Integer id_plist,
                      Integer download, Integer favorito, String cor, String data_favorito) {
        super();
        this.id = id;
        this.path = path;
        this.title = title;
        this.subscription = subscription;
        this.id_categoria = id_categoria;
        this.id_plist = id_plist;
        this.download = download;
        this.favorito = favorito;
        this.cor = cor;
        this.data_favorito = data_favorito;
    }//ListPlist

    public Integer getId() {
        return id;
    }//getId

    public void setId(Integer id) {
        this.id = id;
    }//setId

    public String getPath() {
        return path;
    }//getPath

    public void setPath(String path) {
        this.path = path;
    }//setPath

    public String getTitle() {
        return this.title;
    }//getTitle

    public void setTitle(String title) {
        this.title = title;
    }//setTitle

    public String getSubscription() {
        return this.subscription;
    }//getSubscription

    public void setSubscription(String subscription) {
        this.subscription = subscription;
    }//setSubscription

    public Integer getIdCategoria() {
        return this.id_categoria;
    }//getIdCategoria

    public void setIdCategoria(Integer id_categoria) {
        this.id_categoria = id_categoria;
    }//setIdCategoria

    /**
     * Returns id_plist; the accessor spells it IdPList with a capital L.
     */
    public Integer getIdPList() {
        return this.id_plist;
    }//getIdPList

    public void setIdPList(Integer id_plist) {
        this.id_plist = id_plist;
    }//setIdPList

    public Integer getDownload() {
        return this.download;
    }//getDownload

    public void setDownload(Integer download) {
        this.download = download;
    }//setDownload

    public Integer getFavorito() {
        return this.favorito;
    }//getFavorito

    public void setFavorito(Integer favorito) {
        this.favorito = favorito;
    }//setFavorito

    public String getCor() {
        return this.cor;
    }//getCor

    public void setCor(String cor) {
        this.cor = cor;
    }//setCor

    /**
     * Returns data_favorito as the raw String it was given; no parsing or format check is done
     * here.
     */
    public String getDataFavorito() {
        return this.data_favorito;
    }//getDataFavorito

    public void setDataFavorito(String data_favorito) {
        this.data_favorito = data_favorito;
    }//setDataFavorito
}//ListPlist
