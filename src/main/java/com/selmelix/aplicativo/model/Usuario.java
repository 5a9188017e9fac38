/*
 * Mutable holder for the user row. PlayStore reads it with selecionaUsuario, changes only the
 * permission and writes it back. The permission check that blocks subscriber audios reads
 * Constant.UsuarioPermissao, not this object.
 */
package com.selmelix.aplicativo.model;

/**
 * Plain holder for a USUARIO row; permissao is "comum" or "assinante".
 */
public class Usuario {
    private int id;
    private String nome;
    /**
     * PlayStore copies the same string to Constant.UsuarioPermissao. There only "comum" blocks
     * subscriber audios, so null or any other value lets them play.
     */
    private String permissao;
    private String random;
    private String repeat;
    private String versao;

    public Usuario() {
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

    public String getPermissao() {
        return permissao;
    }//getPermissao

    public void setPermissao(String permissao) {
        this.permissao = permissao;
    }//setPermissao

    public String getRandom() {
        return random;
    }//getRandom

    public void setRandom(String random) {
        this.random = random;
    }//setRandom

    public String getRepeat() {
        return repeat;
    }//getRepeat

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }//setRepeat

    public String getVersao() {
        return versao;
    }//getVersao

    public void setVersao(String versao) {
        this.versao = versao;
    }//setVersao
}
