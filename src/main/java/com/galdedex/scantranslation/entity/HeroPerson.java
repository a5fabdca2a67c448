/*
 * Plain holder for a list of PersonList sections plus an integer total; the total is set on its
 * own through setTotal rather than derived from the sections.
 */
package com.galdedex.scantranslation.entity;

import java.util.List;

public class HeroPerson {
    private List<PersonList> sections;

    private int total;

    public List<PersonList> getSections() {
        return sections;
    }

    public void setSections(List<PersonList> sections) {
        this.sections = sections;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
