/*
 * Contract for a view that lays out a list of server attachments, given the menu controller it
 * should use.
 */
package com.ralvevex.app13401.view.collage;

import com.ralvevex.app13401.activity.menu.MenuController;
import com.ralvevex.app13401.model.serverattachment.ServerAttachment;

import java.util.List;

public interface BaseCollageView {

    void setMenuController(MenuController menuController);
    void setAttachments(List<ServerAttachment> attachments);
}
