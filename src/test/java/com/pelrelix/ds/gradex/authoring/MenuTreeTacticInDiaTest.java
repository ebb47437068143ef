package com.pelrelix.ds.gradex.authoring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.pelrelix.ds.gradex.presentation.Presentation;
import com.pelrelix.ds.gradex.tactic.TacticContext;

class MenuTreeTacticInDiaTest {

    /** Runs the menu in a presentation that records the models it is asked to show. */
    static List<Object> run(MenuTreeTacticInDia menu) throws Exception {
        // Both proxies return null for every call except two. The presentation records the first
        // argument of each addPresenterModel call. The context returns that presentation from
        // getPresentation.
        List<Object> shown = new ArrayList<>();
        Presentation p = (Presentation) Proxy.newProxyInstance(Presentation.class.getClassLoader(),
                new Class<?>[] { Presentation.class }, (proxy, m, a) -> {
                    if (m.getName().equals("addPresenterModel")) {
                        shown.add(a[0]);
                    }
                    return null;
                });
        TacticContext context = (TacticContext) Proxy.newProxyInstance(TacticContext.class.getClassLoader(),
                new Class<?>[] { TacticContext.class }, (proxy, m, a) -> m.getName().equals("getPresentation") ? p : null);
        menu.execute(context, null);
        return shown;
    }

    @Test
    void aSingleItemIsShownAtOnceWhenAutoExecuteIsSet() throws Exception {
        MenuTreeTacticInDia menu = new MenuTreeTacticInDia();
        menu.setAutoExecuteIfOneItem(Boolean.TRUE);
        GroupingFolder folder = new GroupingFolder();
        SetHeadlessTactic only = new SetHeadlessTactic();
        folder.add(only);
        menu.add(folder);

        // A single item nested in a folder is still shown at once: the model is a OneModel holding
        // that item.
        Object shown = run(menu).get(0);
        assertEquals(MenuTreeTacticInDiaOneModel.class, shown.getClass());
        assertSame(only, ((MenuTreeTacticInDiaOneModel) shown).getOneModel());

        menu.add(new SetHeadlessTactic());   // two items: the menu itself is shown
        assertSame(menu, run(menu).get(0));
    }
}
