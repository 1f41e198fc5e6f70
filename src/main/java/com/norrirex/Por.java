package com.norrirex;

/**
 * Classe para a inicialização do construtor de lista de aves
 */
class Por {

    /**
     * One row for PorAdapter: bird name, note and tipo, where 0 to 2 pick the text colour.
     */
    public final String ave;
    public final String adendo;
    public final Integer tipo;

    public Por(String aveink, String comentario, Integer type) {
        ave = aveink;
        adendo = comentario;
        tipo = type;
    }
}
