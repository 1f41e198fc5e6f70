package com.norrirex;

/**
 * One ranking row for TeamsAdapter: position, name, wins and the text shown in the draws column.
 * A team with no losses is tinted blue.
 */
public class Team {

    private final int position;
    private final String name;
    private final int wins;
    private final String draws;
    private final int losses;

    public Team(int position, String name, int wins, String draws, int losses) {
        this.position = position;
        this.name = name;
        this.wins = wins;
        this.draws = draws;
        this.losses = losses;
    }

    public int getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public int getWins() {
        return wins;
    }

    public String getDraws() {
        return draws;
    }

    public int getLosses() {
        return losses;
    }
}
