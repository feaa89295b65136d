/*
 * Pairs each point kind with a display label and two drawable resource ids, one for the won state
 * and one for the lost state; UNDEFINED carries an empty label and 0 for both icons.
 */
package com.draroren.content.base.values;

import com.draroren.content.base.R;

public enum POINT_TYPE {
    CONSUME("Você chegou lá", R.drawable.icone_final_chegou_la, R.drawable.icone_final_chegou_la_sem_pontuacao),
    DEADLINE("Entre os primeiros", R.drawable.icone_final_primeiro, R.drawable.icone_final_primeiro_sem_pontuacao),
    PERFORMANCE("Mandou bem", R.drawable.icone_final_mandou_bem, R.drawable.icone_final_mandou_bem_sem_pontuacao),
    UNDEFINED("", 0, 0);
    public static final POINT_TYPE[] values = values();
    private String name;
    private int iconWin;
    private int iconLost;

    POINT_TYPE(String name, int iconWin, int iconLost) {
        this.name = name;
        this.iconWin = iconWin;
        this.iconLost = iconLost;
    }

    public String getName() {
        return name;
    }

    /**
     * Matches the constant names, because toString is not overridden here, and ignores case:
     * "deadline" gives DEADLINE, while a label such as "Mandou bem" does not match; null, empty or
     * other text gives UNDEFINED.
     */
    public static POINT_TYPE from(String name) {
        if (name == null || name.isEmpty()) {
            return UNDEFINED;
        }
        if (name.equalsIgnoreCase(CONSUME.toString())) {
            return CONSUME;
        } else if (name.equalsIgnoreCase(DEADLINE.toString())) {
            return DEADLINE;
        } else if (name.equalsIgnoreCase(PERFORMANCE.toString())) {
            return PERFORMANCE;
        }

        return UNDEFINED;
    }

    public int getIconWin() {
        return iconWin;
    }

    public int getIconLost() {
        return iconLost;
    }
}
