/*
 * Plain data holder for an Integer id and four strings. It is filled either through the
 * five-argument constructor or through the empty constructor followed by setters. No method checks
 * or changes a value, so any field may be null.
 */
package com.selmelix.aplicativo.model;

public class Favoritos {
    private Integer id;
    private String categoria_info;
    private String cod_subcategoria;
    private String path;
    private String tipo;

    /**
     * Leaves every field null, so callers must set each field they later read.
     */
    public Favoritos() {
        // Construtor vazio
    }//construtor vazio

    /**
     * Arguments are stored in the order given, with path before tipo. MidiaPlayer's constructor
     * takes tipo before path, so arguments copied between the two must be reordered.
     */
    public Favoritos(Integer id, String categoria_info, String cod_subcategoria, String path, String tipo) {
        super();
        this.id = id;
        this.categoria_info = categoria_info;
        this.cod_subcategoria = cod_subcategoria;
        this.path = path;
        this.tipo = tipo;

    }//Favoritos

    /**
     * Boxed Integer, so an id that was never set reads null, not 0.
     */
    public Integer getId() {
        return id;
    }//getId

    public String getCategoria_info() {
        return categoria_info;
    }//getCategoria_info

    public String getCod_subcategoria() {
        return cod_subcategoria;
    }//getCod_subcategoria

    public String getPath() {
        return path;
    }//getPath

    public String getTipo() {
        return tipo;
    }//getTipo

    public void setId(Integer id) {
        this.id = id;
    }//setId

    public void setCategoria_info(String categoria_info) {
        this.categoria_info = categoria_info;
    }//setCategoria_info

    public void setCod_subcategoria(String cod_subcategoria) {
        this.cod_subcategoria = cod_subcategoria;
    }//setCod_subcategoria

    public void setPath(String path) {
        this.path = path;
    }//setPath

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }//setTipo
}//Favoritos
