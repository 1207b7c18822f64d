package zirc.gui;

import zirc.base.IRCconnexion;

/**
 * Fenetre status d'une connexion : messages du serveur et commandes
 */
public class StatusFrame extends AbstractChatFrame
{
  public StatusFrame(IRCconnexion _IRCchat)
  {
    super(_IRCchat);
  }
}
