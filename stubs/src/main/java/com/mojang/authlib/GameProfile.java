// Stand-in for the authlib API (not the real library): only what this mod calls.
package com.mojang.authlib;

public class GameProfile
{
}
