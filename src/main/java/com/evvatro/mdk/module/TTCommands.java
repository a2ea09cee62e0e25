package com.evvatro.mdk.module;

/**
 * Command information for TT modules; adds nothing beyond the common commands.
 */
public class TTCommands extends Commands {
}
