// Stand-in for KRC's ability key payload.
package com.kelco.kamenridercraft.network.payload;

public record AbilityKeyPayload() {}
