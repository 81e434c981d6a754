/*
 * Builds the module's document actions. It creates five OpenTargetAction entries, each pairing a
 * fixed French label with a path looked up under the "Resource" bundle. The actions are returned
 * as an array in the order listed.
 */
package com.beltavia.module.NE.app;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import unnamed.Messages;
import unnamed.OpenTargetAction;

public class NoticeActions {


  public Action[] createActions() {
    List actions = new ArrayList();
    actions.add(new OpenTargetAction("Notice 1 - changements de domicile et décès", Messages.getString("Resource", "wegleitung.notice1.path")));
    actions.add(new OpenTargetAction("Notice 2 - changements d'état civil, enfants et personnes nécessiteuses à charge", Messages.getString("Resource", "wegleitung.notice2.path")));
    actions.add(new OpenTargetAction("Notice 3 - revenus de l'activité indépendante et fortune commerciale (y c. agriculture)", Messages.getString("Resource", "wegleitung.notice3.path")));
    actions.add(new OpenTargetAction("Déclaration d'impôt", Messages.getString("Resource", "wegleitung.declaration3.path")));
    actions.add(new OpenTargetAction("Extrait des instructions générales", Messages.getString("Resource", "wegleitung.extrait.path")));
    // The list is copied into an Action array of exactly its size, so callers see the five actions
    // in insertion order.
    return (Action[]) actions.toArray(new Action[actions.size()]);

  }
}
