package com.norrirex;

/**
 * Classe para a inicialização do construtor de registros da comparação
 */
class Vs {

    /**
     * One comparison entry. In VsAdapter tipo picks the side and colour: 0 right, 1 centre, 2
     * left.
     */
    public final String ave;
    public final Integer tipo;

    public Vs(String aveink, Integer type) {
        ave = aveink;
        tipo = type;
    }
}
