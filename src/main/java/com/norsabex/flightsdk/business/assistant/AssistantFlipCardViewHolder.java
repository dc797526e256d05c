package com.norsabex.flightsdk.business.assistant;

/**
 * The flight card of a flip phone's outer screen: the same content in the small card layout.
 */
public class AssistantFlipCardViewHolder extends AssistantCardViewHolder {

    @Override
    protected String layoutName() {
        return "norsabex_assistant_flip_card";
    }
}
