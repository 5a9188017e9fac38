/*
 * Mutable holder with plain getters and setters and no checks. The update number and the state are
 * kept as strings, so anything comparing them compares text unless it converts first. Ints start
 * at 0 and strings at null.
 */
package com.selmelix.aplicativo.model;

/**
 * Plain holder for a PLIST row: the catalogue name, its update number and its state.
 */
public class PList {
    private int id;
    private String nome;
    private String atualizacao;
    private String estado;

    public PList() {
        // Construtor vazio
    }//construtor vazio

    public int getId() {
        return id;
    }//getId

    public void setId(int id) {
        this.id = id;
    }//setId

    public String getNome() {
        return nome;
    }//getNome

    public void setNome(String nome) {
        this.nome = nome;
    }//setNome

    public String getAtualizacao() {
        return atualizacao;
    }//getAtualizacao

    public void setAtualizacao(String atualizacao) {
        this.atualizacao = atualizacao;
    }//setAtualizacao

    public String getEstado() {
        return estado;
    }//getEstado

    public void setEstado(String estado) {
        this.estado = estado;
    }//setEstado
}
