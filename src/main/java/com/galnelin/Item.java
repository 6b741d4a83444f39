/*
 * Holds one match's display values as private fields that the constructor fills once and only
 * getters read, with no setters. ItemAdapter therefore gets back exactly what the row was built
 * with.
 */
package com.galnelin;

/**
 * One match row of the Past, Live or Upcoming tab, as ItemAdapter shows it. The message is the
 * result line, and an empty one hides it.
 */
public class Item {

    /**
     * Scores are kept as text, not numbers, so they are shown as received, with no parsing and no
     * zero default for a match without goals.
     */
    private String title, date, team1, team2, team1Score, team2Score, message;
    private int status;

    public Item(String title, String date, String team1, String team2, String team1Score,
                String team2Score, String message, int status) {
        this.title = title;
        this.date = date;
        this.team1 = team1;
        this.team2 = team2;
        this.team1Score = team1Score;
        this.team2Score = team2Score;
        this.message = message;
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getTeam1() {
        return team1;
    }

    public String getTeam2() {
        return team2;
    }

    public String getTeam1Score() {
        return team1Score;
    }

    public String getTeam2Score() {
        return team2Score;
    }

    public String getMessage() {
        return message;
    }
}
