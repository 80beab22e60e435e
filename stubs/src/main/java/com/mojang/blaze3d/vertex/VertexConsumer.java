// Stand-in for the blaze3d API (not the real library): only what this mod calls.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer
{
}
