/*
 * Holds one group's standings as plain strings: a group label, plus a team name and its mp, gf, ga
 * and pts values for each of four slots. The constructor takes these slot by slot in the order
 * name, mp, gf, ga, pts, repeated for slots 1 to 4. The getters and setters read or replace single
 * fields. PointsTableAdapter reads every field to fill one table row, and toString renders all of
 * them for its log output.
 */
package com.galnelin;

public class TableTeam {

    /**
     * Slot n's fields describe the team named in name n. No value is checked or parsed, so figures
     * such as points stay exactly as the caller formatted them, and any field may be null.
     */
    private String group, name1,  mp1, gf1, ga1, pts1,
            name2, mp2, gf2, ga2, pts2,
            name3, mp3, gf3, ga3, pts3,
            name4, mp4, gf4, ga4, pts4;


    /**
     * All twenty-one parameters are Strings, so each argument is placed purely by position: group
     * first, then name, mp, gf, ga and pts for slot 1, then the same five for slots 2, 3 and 4.
     */
    public TableTeam(String group, String name1,  String mp1, String gf1, String ga1, String pts1,
                     String name2, String mp2, String gf2, String ga2, String pts2,
                     String name3, String mp3, String gf3, String ga3, String pts3,
                     String name4, String mp4, String gf4, String ga4, String pts4) {

        this.group = group;
        this.name1 = name1;
        this.mp1 = mp1;
        this.gf1 = gf1;
        this.ga1 = ga1;
        this.pts1 = pts1;

        this.name2 = name2;
        this.mp2 = mp2;
        this.gf2 = gf2;
        this.ga2 = ga2;
        this.pts2 = pts2;

        this.name3 = name3;
        this.mp3 = mp3;
        this.gf3 = gf3;
        this.ga3 = ga3;
        this.pts3 = pts3;

        this.name4 = name4;
        this.mp4 = mp4;
        this.gf4 = gf4;
        this.ga4 = ga4;
        this.pts4 = pts4;
    }

    /**
     * Returned without the "GROUP " prefix that the adapter adds when it displays the value.
     */
    public String getGroup() {
        return group;
    }

    /**
     * Each setter replaces one field in place; an adapter row showing this object picks up the new
     * value only when onBindViewHolder runs for it again.
     */
    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * The adapter also passes this value to setCountryFlag to choose the flag for slot 1, so its
     * spelling affects the image as well as the text.
     */
    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public String getMp1() {
        return mp1;
    }

    public void setMp1(String mp1) {
        this.mp1 = mp1;
    }

    public String getGf1() {
        return gf1;
    }

    public void setGf1(String gf1) {
        this.gf1 = gf1;
    }

    public String getGa1() {
        return ga1;
    }

    public void setGa1(String ga1) {
        this.ga1 = ga1;
    }

    public String getPts1() {
        return pts1;
    }

    public void setPts1(String pts1) {
        this.pts1 = pts1;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public String getMp2() {
        return mp2;
    }

    public void setMp2(String mp2) {
        this.mp2 = mp2;
    }

    public String getGf2() {
        return gf2;
    }

    public void setGf2(String gf2) {
        this.gf2 = gf2;
    }

    public String getGa2() {
        return ga2;
    }

    public void setGa2(String ga2) {
        this.ga2 = ga2;
    }

    public String getPts2() {
        return pts2;
    }

    public void setPts2(String pts2) {
        this.pts2 = pts2;
    }

    public String getName3() {
        return name3;
    }

    public void setName3(String name3) {
        this.name3 = name3;
    }

    public String getMp3() {
        return mp3;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }

    public String getGf3() {
        return gf3;
    }

    public void setGf3(String gf3) {
        this.gf3 = gf3;
    }

    public String getGa3() {
        return ga3;
    }

    public void setGa3(String ga3) {
        this.ga3 = ga3;
    }

    public String getPts3() {
        return pts3;
    }

    public void setPts3(String pts3) {
        this.pts3 = pts3;
    }

    public String getName4() {
        return name4;
    }

    public void setName4(String name4) {
        this.name4 = name4;
    }

    public String getMp4() {
        return mp4;
    }

    public void setMp4(String mp4) {
        this.mp4 = mp4;
    }

    public String getGf4() {
        return gf4;
    }

    public void setGf4(String gf4) {
        this.gf4 = gf4;
    }

    public String getGa4() {
        return ga4;
    }

    public void setGa4(String ga4) {
        this.ga4 = ga4;
    }

    public String getPts4() {
        return pts4;
    }

    public void setPts4(String pts4) {
        this.pts4 = pts4;
    }

    /**
     * Lists every field in declaration order, group first and then slots 1 to 4, with each value
     * in single quotes; a null field prints as null inside the quotes, for example name1='null'.
     */
    @Override
    public String toString() {
        return "TableTeam{" +
                "group='" + group + '\'' +
                ", name1='" + name1 + '\'' +
                ", mp1='" + mp1 + '\'' +
                ", gf1='" + gf1 + '\'' +
                ", ga1='" + ga1 + '\'' +
                ", pts1='" + pts1 + '\'' +
                ", name2='" + name2 + '\'' +
                ", mp2='" + mp2 + '\'' +
                ", gf2='" + gf2 + '\'' +
                ", ga2='" + ga2 + '\'' +
                ", pts2='" + pts2 + '\'' +
                ", name3='" + name3 + '\'' +
                ", mp3='" + mp3 + '\'' +
                ", gf3='" + gf3 + '\'' +
                ", ga3='" + ga3 + '\'' +
                ", pts3='" + pts3 + '\'' +
                ", name4='" + name4 + '\'' +
                ", mp4='" + mp4 + '\'' +
                ", gf4='" + gf4 + '\'' +
                ", ga4='" + ga4 + '\'' +
                ", pts4='" + pts4 + '\'' +
                '}';
    }
}
