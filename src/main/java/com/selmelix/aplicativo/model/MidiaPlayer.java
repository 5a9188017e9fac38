/*
 * Plain data holder for an Integer id and four strings, the same five fields Favoritos has. It is
 * filled either through the constructor or through setters after the empty constructor, and no
 * method validates or transforms a value.
 */
package com.selmelix.aplicativo.model;

public class MidiaPlayer {

    /**
     * Boxed, so an unset id is null rather than 0, and unboxing it before it is set throws.
     */
    private Integer id;
    private String categoria_info;
    private String cod_subcategoria;
    private String tipo;
    private String path;

    /**
     * Every field stays null until its setter runs.
     */
    public MidiaPlayer() {
        // Construtor vazio
    }//construtor vazio

    /**
     * Takes tipo before path, the reverse of Favoritos' constructor. Two String arguments swapped
     * here still compile and end up stored in the wrong fields.
     */
    public MidiaPlayer(Integer id, String categoria_info, String cod_subcategoria, String tipo, String path) {
        super();
        this.id = id;
        this.categoria_info = categoria_info;
        this.cod_subcategoria = cod_subcategoria;
        this.tipo = tipo;
        this.path = path;

    }//MidiaPlayer

    public Integer getId() {
        return id;
    }//getId

    public String getCategoria_info() {
        return categoria_info;
    }//getCategoria_info

    public String getCod_subcategoria() {
        return cod_subcategoria;
    }//getCod_subcategoria

    public String getTipo() {
        return tipo;
    }//getTipo

    public String getPath() {
        return path;
    }//getPath

    public void setId(Integer id) {
        this.id = id;
    }//setId

    public void setCategoria_info(String categoria_info) {
        this.categoria_info = categoria_info;
    }//setCategoria_info

    public void setCod_subcategoria(String cod_subcategoria) {
        this.cod_subcategoria = cod_subcategoria;
    }//setCod_subcategoria

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }//setTipo

    public void setPath(String path) {
        this.path = path;
    }//setPath

}//MidiaPlayer
