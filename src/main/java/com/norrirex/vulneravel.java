/*
 * Holds several fixed groups of hyphenated Portuguese bird names and hands each group out as a
 * list when asked. Every method builds its own list from string literals at call time through
 * Arrays.asList, so the methods share no state, need no setup, and can be called in any order on
 * any instance. A caller places a name in a group by looking it up in the returned lists. The
 * groups are not disjoint, since guaracavuçu is in both lc and vu, and lc also repeats some names
 * within itself.
 */
package com.norrirex;

import java.util.Arrays;
import java.util.List;

/**
 * Declares no fields and no constructor, so the implicit no-argument constructor is the only way
 * to get an instance, and every instance returns equal lists from each method.
 */
public class vulneravel {

    /**
     * Returns the largest group. The varargs array behind the list is created afresh on each call,
     * so calling set on one returned list never changes what a later call returns. add and remove
     * throw UnsupportedOperationException, because lists from Arrays.asList are fixed-size.
     */
    public List lc() {
        // The list keeps the literal order and any repeats: maçarico-pernilongo occurs twice and
        // pica-pau-anão-de-coleira twice in a row, so size() counts each copy and indexOf finds
        // the first one. contains compares whole elements with equals, so gavião-bombachinha and
        // gavião-bombachinha-grande are separate entries and neither matches part of the other.
        // The comparison is case-sensitive, so Bacurauzinho and Narceja-de-bico-torto match only
        // when written with their capital first letter.
        return Arrays.asList(
            "gavião-bombachinha-grande", "gaviãozinho", "maçarico-pintado", "asa-de-telha", "sargento", "andorinha-morena",
            "beija-flor-de-garganta-verde", "beija-flor-de-banda-branca", "pá-vermelho", "cardeal-do-banhado", "tico-tico-do-campo",
            "marreca-pardinha", "marreca-parda", "marreca-cricri", "biguatinga", "beija-flor-de-veste-preta", "caminheiro-de-espora",
            "caminheiro-de-unha-curta", "caminheiro-de-barriga-acanelada", "caminheiro-zumbidor", "joão-corta-pau", "cochicho",
            "saracura-três-potes", "saracura-do-mato", "saracuruçu", "carão", "periquitão-maracanã", "garça-branca-grande",
            "garça-moura", "vira-pedras", "freirinha", "coruja-orelhuda", "mocho-diabo", "lenheiro", "coruja-buraqueira",
            "capitão-castanho", "maçarico-do-campo", "pula-pula", "pula-pula-assobiador", "matracão", "socó-boi-baio",
            "jacurutu", "garça-vaqueira", "gavião-de-cauda-curta", "socozinho", "tecelão", "guaxe", "maçarico-branco",
            "maçarico-de-sobre-branco", "maçarico-pernilongo", "maçarico-de-colete", "maçariquinho", "estrelinha-ametista",
            "marreca-de-coleira", "bobo-grande", "risadinha", "arapaçu-de-bico-torto", "carcará", "seriema", "corocoxó",
            "urubu-de-cabeça-vermelha", "urubu-de-cabeça-amarela", "pica-pau-de-cabeça-amarela", "curutiá",
            "andorinhão-de-sobre-cinzento", "andorinhão-do-temporal", "tovaca-campainha", "tovaca-de-rabo-vermelho",
            "batuíra-de-coleira", "batuíra-de-peito-tijolo", "batuíra-de-bando", "tachã", "tangará",
            "martim-pescador-verde", "martim-pescador-pequeno", "gaturamo-bandeira", "besourinho-de-bico-vermelho",
            "bacurau-norte-americano", "corucão", "Bacurauzinho", "gaivota-de-cabeça-cinza", "gaivota-maria-velha",
            "garibaldi", "maguari", "pedreiro-dos-andes", "gavião-do-banhado", "guaracavuçu", "papa-lagarta-de-asa-vermelha",
            "papa-lagarta-acanelado", "cambacica", "pica-pau-do-campo", "pica-pau-verde-barrado", "rolinha-picui",
            "rolinha-roxa", "figuinha-de-rabo-castanho", "chupa-dente", "urubu-de-cabeça-preta", "capororoca",
            "arredio-oliváceo", "arredio", "anu-preto", "anu-coroca", "inhambuguaçu", "inhambu-chororó", "inhambu-chintã",
            "gralha-azul", "gralha-picaça", "azulão", "azulinho", "negrinho-do-mato", "pitiguari", "cisne-de-pescoço-preto",
            "taperuçu-preto", "taperuçu-velho", "saí-azul", "pomba-do-cabo", "arapaçu-grande", "marreca-caneleira", "irerê",
            "tico-tico-do-banhado", "choquinha-carijó", "pica-pau-de-banda-branca", "choquinha-lisa",
            "garça-branca-pequena", "guaracava-de-crista-branca", "guaracava-de-barriga-amarela", "tuque", "tucão",
            "guaracava-de-bico-curto", "guaracava-grande", "gavião-tesoura", "gavião-peneira", "canário-do-campo",
            "canário-do-brejo", "sabiá-do-banhado", "peitica", "cais-cais", "fim-fim", "gaturamo-rei", "ferro-velho",
            "gaturamo-verdadeiro", "barulhento", "falcão-de-coleira", "falcão-peregrino", "quiriquiri", "beija-flor-preto",
            "carqueja-de-bico-manchado", "carqueja-de-bico-amarelo", "carqueja-de-escudo-vermelho", "pardelão-prateado",
            "joão-de-barro", "narceja", "frango-d'água-comum", "frango-d'água-carijó", "curriqueiro", "pia-cobra",
            "pariri", "gavião-de-rabo-branco", "gavião-pernilongo", "caburá", "graúna", "peitica-de-chapáu-preto",
            "anu-branco", "tiê-do-mato-grosso", "piru-piru", "cigarra-bambu", "gavião-bombachinha", "trepadorzinho",
            "bico-reto-azul", "saíra-de-papo-preto", "saíra-ferrugem", "catraca", "marreca-de-cabeça-preta",
            "gavião-caboclo", "maçarico-pernilongo", "gibão-de-couro", "andorinha-de-bando", "bacurau",
            "bacurau-tesoura-gigante", "bacurau-da-telha", "bacurau-chintã", "bacurau-tesoura", "beija-flor-dourado",
            "pinto-do-mato", "verdinho-coroado", "viuvinha-de-óculos", "chocão-carijó", "encontro", "sovi",
            "socoí-amarelo", "jaçanã", "maria-preta-de-bico-azulado", "maria-preta-de-penacho",
            "maria-preta-de-garganta-vermelha", "tico-tico-rei", "tiê-de-topete", "gaivotão", "sanã-vermelha", "sanã-parda",
            "enferrujado", "bem-te-vi-pirata", "arapaçu-de-cerrado", "arapaçu-escamado-do-sul", "grimpeiro", "grimpeirinho",
            "cabeçudo", "juriti-gemedeira", "juriti-pupu", "colegial", "beija-flor-de-papo-branco",
            "maçarico-de-bico-virado", "joão-porca", "tuju", "suiriri-cavaleiro", "borralhara-assobiadora",
            "petrel-gigante", "martim-pescador-grande", "neinei", "corujinha-do-mato", "corujinha-do-sul",
            "pica-pau-branco", "benedito-de-testa-amarela", "falcão-caburá", "falcão-relógio", "papa-lagarta-cinzento",
            "carrapateiro", "chimango", "sabiá-do-campo", "calhandra-de-três-rabos", "abre-asa-de-cabeça-cinza", "chupim",
            "chupim-azeviche", "tesoura-cinzenta", "cabeça-seca", "irrá", "bem-te-vi-rajado", "guaracava-cinzenta",
            "guaracava-de-crista-alaranjada", "filipe", "caturrita", "miudinho", "saíra-de-chapáu-preto", "marrecão",
            "marreca-de-bico-roxo", "codorna-amarela", "mãe-da-lua", "savacu", "Narceja-de-bico-torto", "joão-bobo",
            "alma-de-mestre", "batuíra-de-papo-ferrugíneo", "aracuã-pintado", "faigão-de-bico-fino", "faigão-rola",
            "caneleiro", "caneleiro-preto", "caneleiro-de-chapáu-preto", "caneleiro-verde", "saracura-carijó",
            "saracura-sanã", "saracura-do-banhado", "cardeal", "mariquita", "pomba-galega", "pomba-do-orvalho",
            "pomba-asa-branca", "jacuaçu", "andorinha-de-dorso-acanelado", "joão-botina-do-brejo", "graveteiro", "tio-tio",
            "rabo-branco-de-garganta-rajada", "trinta-ráis-grande", "biguá", "pisa-n'água", "limpa-folha-de-testa-baia",
            "tapicuru", "bate-bico", "piolhinho", "piolhinho-verdoso", "estalinho", "borboletinha-do-mato", "alma-de-gato",
            "pica-pau-dourado", "pica-pau-anão-de-coleira", "pica-pau-anão-de-coleira", "cuiú-cuiú", "maitaca-verde",
            "sanhaçu-papa-laranja", "saíra-viúva", "sanhaçu-de-fogo", "bem-te-vi", "colhereiro", "patinho", "caraúna",
            "batuiruçu", "batuiruçu-de-axila-preta", "mergulhão-grande", "mergulhão-caçador", "tororó",
            "balança-rabo-de-máscara", "quete-do-sul", "quem-te-vestiu", "peito-pinhão", "frango-d'água-azul", "sanã-carijó",
            "andorinha-doméstica-grande", "andorinha-do-campo", "amarelinho-do-junco", "tricolino", "chopim-do-brejo",
            "dragão", "grazina-mole", "bobo-grande-de-sobre-branco", "bobo-pequeno", "murucututu-de-barriga-amarela",
            "andorinha-pequena-de-casa", "príncipe", "cabecinha-castanha", "tiriba-de-testa-vermelha",
            "tucano-de-bico-verde", "tucanuçu", "ema", "perdiz", "andorinha-do-barranco", "mergulhão-de-orelha-branca",
            "gavião-caramujeiro", "gavião-carijó", "talha-mar", "bico-duro", "bico-grosso", "trinca-ferro", "suiriri-pequeno",
            "flautim", "bichoita", "vira-folha", "tapaculo-ferreirinho", "tapaculo-preto", "alegrinho-trinador", "joão-pobre",
            "alegrinho", "canário-da-terra", "tipio", "gritador", "arapaçu-verde", "boininha", "pintassilgo", "coleirinho",
            "andorinha-serradora", "sanhaçu-frade", "beija-flor-de-topete", "mandrião-antártico", "mandrião-de-cauda-comprida",
            "mandrião-parasítico", "mandrião-pomarino", "trinta-ráis-de-bico-vermelho", "trinta-ráis-boreal",
            "trinta-ráis-ártico", "trinta-ráis-de-coroa-branca", "trinta-ráis-pequeno", "taperuçu-de-coleira-falha",
            "taperuçu-de-coleira-branca", "coruja-listrada", "polícia-inglesa-do-sul", "guaracava-modesta", "suiriri-cinzento",
            "uí-pi", "pi-puí", "petrim", "pichororá", "joão-tenenám", "trepador-quiete", "maria-faceira", "papa-piri",
            "mergulhão-pequeno", "andorinha-do-rio", "andorinha-chilena", "andorinha-de-sobre-branco", "tiê-preto",
            "sanhaçu-de-encontro-azul", "sanhaçu-do-coqueiro", "saíra-preciosa", "sanhaçu-cinzento", "saci",
            "saí-andorinha", "beija-flor-de-fronte-violeta", "choca-da-mata", "choca-de-chapáu-vermelho", "curicaca-real",
            "curicaca", "socó-boi", "anambá-branco-de-rabo-preto", "anambá-branco-de-bochecha-parda",
            "bico-chato-de-orelha-preta", "maçarico-de-perna-amarela", "maçarico-grande-de-perna-amarela",
            "maçarico-solitário", "corruíra", "surucuá-de-barriga-amarela", "surucuá-variado", "sabiá-coleira", "sabiá-poca",
            "sabiá-una", "sabiá-barranco", "sabiá-laranjeira", "sabiá-ferreiro", "piolhinho-chiador", "suiriri",
            "tesourinha", "suindara", "gavião-preto", "quero-quero", "picapauzinho-verde-carijó", "juruviara", "tiziu",
            "bico-virado-carijó", "arapaçu-de-garganta-branca", "arapaçu-rajado", "primavera", "noivinha-coroada",
            "noivinha", "avoante", "tico-tico"
        );
    }

    /**
     * The return type is the raw List, so elements come back as Object. A caller needs a cast to
     * String, or an unchecked assignment to List<String>, before treating them as text; the
     * compiler reports that assignment as an unchecked conversion rather than rejecting it.
     */
    public List nt() {
        // Many names hold accented letters, and equals compares exact characters. A lookup of
        // corruíra-do-campo written without the accent, or with a different dash in place of a
        // hyphen, therefore returns false. contains(null) returns false, since no element here is
        // null.
        return Arrays.asList(
            "bacurau-rabo-de-seda", "mocho-dos-banhados", "iraúna-de-bico-branco", "pato-do-mato", "bobo-de-cabo-verde",
            "pica-pau-rei", "batuíra-de-coleira-dupla", "trepador-sobrancelha", "tietinga", "corruíra-do-campo",
            "arredio-de-papo-manchado", "arapaçu-platino", "águia-serrana", "tovacuçu", "tesoura-do-brejo",
            "gavião-de-cabeça-cinza", "arredio-do-gravatá", "joão-da-palha", "coró-coró", "iraúna-grande", "uru",
            "tesourinha-da-mata", "caneleirinho-de-chapáu-preto", "balança-rabo-leitoso", "capacetinho",
            "araçari-castanho", "papa-taoca", "urubu-rei", "pato-de-crista", "pinguim-de-magalhães", "caboclinho-de-chapáu-cinzento",
            "coleiro-do-brejo", "saíra-militar", "saíra-sete-cores", "sabiá-cica", "maçarico-acanelado"
        );
    }

    /**
     * Like the other group methods, it returns a new fixed-size list on every call, so changes
     * made through set stay local to the list that received them.
     */
    public List vu() {
        // guaracavuçu appears here and also in lc. Code that assigns a name to the first group
        // whose list contains it gets lc or vu for that name, depending on which list it checks
        // first.
        return Arrays.asList(
            "papagaio-charão", "limpa-folha-miúdo", "caminheiro-grande", "beija-flor-cinza", "joão-platino",
            "capitão-de-saíra", "juruva", "marianinha-amarela", "pedreiro", "gavião-cinza", "cisqueiro",
            "guaracavuçu", "viuvinha", "papa-moscas-cinzento", "papa-moscas-do-campo", "albatroz-real",
            "peixe-frito-pavonino", "narcejão", "borralhara", "rendeira", "maria-cavaleira-de-rabo-enferrujado",
            "choquinha-cinzenta", "gavião-de-sobre-branco", "pomba-amargosa", "limpa-folha-coroado",
            "limpa-folha-ocráceo", "barbudinho", "maria-da-restinga", "papinho-amarelo", "pardela-preta",
            "pardela-de-óculos", "araponga", "gavião-pombo-grande", "coperete", "tapaculo-pintado",
            "araçari-banana", "pavó", "bico-de-pimenta", "caboclinho", "caboclinho-de-barriga-vermelha",
            "caboclinho-de-papo-branco", "caboclinho-de-papo-escuro", "trinta-ráis-de-bando", "macuco",
            "veste-amarela", "noivinha-de-rabo-preto"
        );
    }

    /**
     * Returns a fixed-size list built from the literals below in their written order. Iterating it
     * yields tauató-pintado first and pica-pau-chorão last.
     */
    public List en() {
        // Entries sharing a stem, such as albatroz-gigante, albatroz-de-nariz-amarelo and
        // albatroz-de-sobrancelha, are distinct strings. Finding every albatroz entry means
        // testing each element with startsWith; contains on the list matches only a whole entry.
        return Arrays.asList(
            "tauató-pintado", "carretão", "papagaio-de-peito-roxo", "maçarico-de-papo-vermelho", "estalador",
            "albatroz-gigante", "albatroz-real-do-norte", "trovoada-de-bertoni", "pica-pau-de-cara-canela",
            "macuquinho", "galinha-do-mato", "olho-falso", "curiango-do-banhado", "papa-formiga-de-grota",
            "piau-preto", "papa-moscas-canela", "sanã-cinza", "grazina-de-barriga-branca", "murucututu",
            "macuquinho-da-várzea", "araçari-poca", "gavião-pato", "gavião-pega-macaco", "curió",
            "caboclinho-de-barriga-preta", "patativa", "bicudinho-do-brejo", "saíra-sapucaia",
            "albatroz-de-nariz-amarelo", "albatroz-de-sobrancelha", "trinta-ráis-real", "pica-pau-chorão"
        );
    }

    /**
     * Returns a short group. The literal order is also the iteration order, and nothing sorts it.
     */
    public List cr() {
        // The entries are not in alphabetical order, jacutinga coming before
        // barranqueiro-de-olho-branco. Collections.binarySearch on this list gives undefined
        // results unless the caller first sorts a copy.
        return Arrays.asList(
            "jacutinga", "barranqueiro-de-olho-branco", "corredor-crestudo", "jaó-do-sul", "arapaçu-liso",
            "albatroz-de-tristão", "peixe-frito-verdadeiro", "cardeal-amarelo", "gavião-real", "tiririzinho-do-mato",
            "rabudinho", "gavião-de-penacho", "águia-cinzenta"
        );
    }

    /**
     * Returns another fixed-size list. Sorting it in place with Collections.sort works, because
     * that only calls set, but the sorted order lasts only for that returned list.
     */
    public List na() {
        // Names with an apostrophe, such as frango-d'água-pequeno, hold a plain apostrophe inside
        // a double-quoted literal, so it needs no escape. A lookup written with a typographic
        // apostrophe will not match this entry.
        return Arrays.asList(
            "gavião-miudinho", "gauchinho", "galito", "papagaio-verdadeiro", "marreca-toicinho", "marreca-colorada",
            "marreca-de-asa-azul", "marreca-colhereira", "marreca-oveira", "trinta-ráis-escuro", "pinguim-rei",
            "lenheiro-de-rabo-comprido", "periquito-de-encontro-amarelo", "gavião-belo", "gavião-de-asa-larga",
            "gavião-papa-gafanhoto", "maçarico-de-bico-fino", "maçarico-rasteirinho", "pintassilgo-europeu",
            "pomba-antártica", "trinta-ráis-negro-de-asa-branca", "trinta-ráis-negro", "verdelhão", "pararu-azul",
            "beija-flor-rubi", "pombo-doméstico", "fogo-apagou", "marreca-cabocla", "diuca", "triste-pia",
            "garça-azul", "bico-de-lacre", "pinguim-de-penacho-amarelo", "pinguim-de-testa-amarela",
            "beija-flor-tesoura", "caurá", "lavadeira-de-cara-branca", "tesourão", "painho-de-barriga-branca",
            "petrel-azul", "sebinho-de-olho-de-ouro", "acauã", "socoí-vermelho", "tuiuiú", "gaivota-de-rabo-preto",
            "gaivota-de-franklin", "maçarico-de-costas-brancas", "grazina-de-bico-curto", "atobá-do-cabo",
            "gaúcha-de-cara-suja", "maria-cavaleira", "bem-te-vi-pequeno", "choquinha-de-garganta-pintada",
            "turu-turu", "gaúcho-chocolate", "macuru-de-barriga-castanha", "maçarico-de-bico-torto", "savacu-de-coroa",
            "araponga-do-horto", "marreca-rabo-de-espinho", "faigão-de-bico-largo", "águia-pescadora",
            "gavião-asa-de-telha", "cavalaria", "pardal", "petrel-mergulhador", "tio-tio-pequeno",
            "rabo-branco-acanelado", "combatente", "flamingo-dos-andes", "flamingo-chileno", "canário-andino-negro",
            "corta-ramos", "frango-d'água-pequeno", "pardela-cinza", "fura-buxo-de-cara-cinza", "bobo-escuro",
            "sabiá-gongá", "alegrinho-de-barriga-branca", "chorão", "bigodinho", "mandrião-chileno", "trinta-ráis-miúdo",
            "atobá-grande", "atobá-pardo", "joão-chaquenho", "maçarico-de-asa-branca", "gaivota-de-sabine", "tijerila"
        );
    }

    /**
     * Each call allocates a new backing array and list. A caller checking many names can keep one
     * returned list, or copy it into a HashSet for constant-time contains, instead of calling dd()
     * for every lookup.
     */
    public List dd() {
        // Every entry here is lowercase and free of null, so a lookup that lowercases its input
        // first still matches. That holds for this list only, since lc has capitalised entries.
        return Arrays.asList(
            "caburá-acanelado", "tico-tico-do-mato", "periquito-rico", "pica-pau-de-barriga-preta",
            "gavião-caracoleiro", "papa-lagarta-de-euler", "beija-flor-de-orelha-violeta", "pinto-d'água-carijó",
            "trinta-ráis-de-bico-preto", "petrel-gigante-do-norte", "macuru", "catirumbava", "jacupemba",
            "piolhinho-serrano", "beija-flor-de-bico-curvo", "sanã-amarela", "coruja-do-mato", "albatroz-arisco"
        );
    }

    /**
     * Returns the smallest group. Like the others it is fixed-size; new ArrayList<>(re()) gives a
     * copy that accepts add and remove without affecting the array behind the original list or
     * what later calls return.
     */
    public List re() {
        // Iterating the returned list visits tesoura-do-campo first and peito-vermelho-grande
        // last, matching the written order of the literals.
        return Arrays.asList(
            "tesoura-do-campo", "ararinha-azul", "falcão-de-peito-laranja", "topetinho-vermelho", "uiraçu",
            "patinho-gigante", "maracanã-verdadeira", "pixoxó", "peito-vermelho-grande"
        );
    }
}
