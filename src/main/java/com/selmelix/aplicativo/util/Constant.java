/*
 * Holds public static fields that act as process-wide shared state rather than constants. None is
 * final, so any class can read or overwrite them, and each keeps only its latest value. Most start
 * as null, 0 or false, and three hold color palettes as arrays of hex strings. Being static, the
 * values are lost when the process is recreated. Implementing Serializable does not preserve them,
 * because static fields are not part of an object's serialized form.
 */
package com.selmelix.aplicativo.util;

import com.selmelix.aplicativo.model.ListPlist;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This is the class which is used to store the constant values.
 */
public class Constant implements Serializable {

    /**
     * Starts as the String "1", not a number. Comparing it needs equals, not ==.
     */
    public static String PLIST = "1";
    public static int AMBIENTE_CATEGORIA = 0;

    /**
     * These category fields start null or 0. A reader that runs before they are assigned gets
     * null, and for example calling length() on CATEGORIA_NOME then throws NullPointerException.
     */
    public static String CATEGORIA_NOME = null;
    public static String CATEGORIA_PATH = null;
    public static int CATEGORIA_CODIGO = 0;

    public static String PLIST_NOME = null;

    public static String SUBCATEGORIA_NOME = null;
    public static int SUBCATEGORIA_CODIGO = 0;


    /**
     * POSITION_CLICK and RETURNPLAYER keep their last assigned value across every reader, since
     * nothing here resets them.
     */
    public static int POSITION_CLICK = 0;
    public static boolean RETURNPLAYER = false;

    public static int AudioSelecionado = 0;


    /**
     * The sharing and Twitter name fields start null and hold only whatever was last assigned.
     */
    public static String COMPARTILHAR_NOME_AUDIO = null;
    public static String COMPARTILHAR_NOME_CATEGORIA = null;

    public static String COMPARTILHAR_TIPO_AUDIO = null;
    public static String AMBIENTE_COMPARTILHAR = null;


    public static String TWITTER_NOME_AUDIO = null;
    public static String TWITTER_NOME_CATEGORIA = null;

    /**
     * These three lists are null, not empty, until assigned. Calling size() or iterating before
     * that throws NullPointerException.
     */
    public static List<String> CATEGORIALISTBooks_ARRAY = null;
    public static List<String> CATEGORIALISTMusics_ARRAY = null;
    public static List<String> CATEGORIALISTPodCast_ARRAY = null;

    public static String COR_SELECIONADO = null;
    public static String COR_SELECIONADO_PLAYER = null;

    /**
     * Unlike most String fields here, this one starts with a non-null value, the String "comum".
     */
    public static String UsuarioPermissao = "comum";

    public static int FILTRO_BUSCA = 0;

    /**
     * These three counters start at 0 and are shared by every reader.
     */
    public static int AUDIOBOOKS = 0;
    public static int AUDIOMUSICS = 0;
    public static int AUDIOPODSCAST = 0;

    /**
     * Declared with no initializer, so both lists stay null until a caller creates them. Each
     * holds ListPlist entries.
     */
    public static ArrayList<ListPlist> mSUBCATEGORIAITEMLIST;
    public static ArrayList<ListPlist> mSUBCATEGORIAITEMLISTFAVORITOS;

    /**
     * Each entry is a color in #rrggbb hex form, the format android.graphics.Color.parseColor
     * accepts. Several values appear more than once. The array is neither final nor copied, so any
     * caller can replace entries for every other reader.
     */
    public static String[] paleta_cores_books ={"#36a148","#084b40","#1d5e2b","#07685d","#378e3f",
            "#09786c","#449e4a","#159487","#4dad53","#32692c","#817620","#689d3c","#afb336","#f58339",
            "#ed6f2c","#f7a735","#f28c2d","#fbd747","#f9b02e","#fbea50","#fabf2f","#e4521a","#be3819",
            "#ec6b1e","#e44b26","#f3962d","#ea5836","#4c332c","#5c4037","#6d4d43","#78564a",
            "#424242","#626261","#757576","#9e9d9d","#35484e","#465a64","#556f7a","#627d89",
            "#b51e23","#c4292e","#d13034","#e8453f","#851450","#ac1957","#c11a5c","#e61f67",
            "#452681","#603189","#6d368c","#854091","#26326f","#0b4b99","#263c8d","#2366ae",
            "#3c4e9c","#3a83c5","#4255a2","#4190ce",
            "#084b40","#1d5e2b","#07685d","#378e3f",
            "#09786c","#449e4a","#159487","#4dad53","#32692c","#817620","#689d3c","#afb336","#f58339",
            "#ed6f2c","#f7a735","#f28c2d","#fbd747","#f9b02e","#fbea50","#fabf2f","#e4521a","#be3819",
            "#ec6b1e","#e44b26","#f3962d","#ea5836","#4c332c","#5c4037","#6d4d43","#78564a",
            "#424242","#626261","#757576","#9e9d9d","#35484e","#465a64","#556f7a","#627d89",
            "#b51e23","#c4292e","#d13034","#e8453f","#851450","#ac1957","#c11a5c","#e61f67",
            "#452681","#603189","#6d368c","#854091","#26326f","#0b4b99","#263c8d","#2366ae",
            "#3c4e9c","#3a83c5"} ;

    /**
     * Same #rrggbb format as the books palette, but with its own order and length. An index taken
     * from one palette must be checked against this array's own length before use.
     */
    public static String[] paleta_cores_musics ={"#2d459d","#26326f","#0b4b99","#263c8d","#2366ae",
            "#3c4e9c","#3a83c5","#4255a2","#4190ce","#084b40","#1d5e2b","#07685d","#378e3f",
            "#09786c","#449e4a","#159487","#4dad53","#32692c","#817620","#689d3c","#afb336","#f58339",
            "#ed6f2c","#f7a735","#f28c2d","#fbd747","#f9b02e","#fbea50","#fabf2f","#e4521a","#be3819",
            "#ec6b1e","#e44b26","#f3962d","#ea5836","#4c332c","#5c4037","#6d4d43","#78564a",
            "#424242","#626261","#757576","#9e9d9d","#35484e","#465a64","#556f7a","#627d89",
            "#26326f","#0b4b99","#263c8d","#2366ae",
            "#3c4e9c","#3a83c5","#4255a2","#4190ce",
            "#084b40","#1d5e2b","#07685d","#378e3f",
            "#09786c","#449e4a","#159487","#4dad53",
            "#32692c","#817620","#689d3c","#afb336","#f58339",
            "#ed6f2c","#f7a735","#f28c2d","#fbd747","#f9b02e","#fbea50","#fabf2f","#e4521a","#be3819",
            "#ec6b1e","#e44b26","#f3962d","#ea5836","#4c332c","#5c4037","#6d4d43","#78564a",
            "#424242","#626261","#757576","#9e9d9d","#35484e","#465a64"};

    /**
     * Same format and same caveat as the other two palettes. An index needs its own bounds check
     * against this array, or it can throw ArrayIndexOutOfBoundsException.
     */
    public static String[] paleta_cores_podscats ={"#60449b","#452681","#603189","#6d368c","#854091",
            "#26326f","#0b4b99","#263c8d","#2366ae","#3c4e9c","#3a83c5","#4255a2","#4190ce",
            "#e4521a","#be3819",
            "#ec6b1e","#e44b26","#f3962d","#ea5836",
            "#4c332c","#5c4037","#6d4d43","#78564a",
            "#452681","#603189","#6d368c","#854091","#26326f","#0b4b99","#263c8d","#2366ae",
            "#3c4e9c","#3a83c5","#4255a2","#4190ce",
            "#e4521a","#be3819",
            "#ec6b1e","#e44b26","#f3962d","#ea5836","#4c332c","#5c4037","#6d4d43","#78564a",
            "#452681","#603189","#6d368c","#854091","#26326f","#0b4b99","#263c8d","#2366ae",
            "#3c4e9c","#3a83c5","#4255a2","#4190ce","#e4521a","#be3819","#ec6b1e","#e44b26",
            "#f3962d","#ea5836","#4c332c","#5c4037","#6d4d43","#78564a"};

}
