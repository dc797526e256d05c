package com.vivo.health.compiler.ksp

import com.google.devtools.ksp.processing.SymbolProcessor
import com.google.devtools.ksp.processing.SymbolProcessorProvider
import com.squareup.kotlinpoet.ClassName
import com.squareup.kotlinpoet.ksp.KotlinPoetKspPreview
import com.vivo.health.compiler.ksp.utils.quantifyNameToClassName

@KotlinPoetKspPreview
class WidgetRetrieveSymbolProcessorProvider : SymbolProcessorProvider {

    class WidgetRetrieveSymbolProcessor : SymbolProcessor {

        companion object {
            @JvmField
            val widgetRetrieverClassName: ClassName =
                quantifyNameToClassName("com.vivo.widget_loader.IWidgetRetriever")
        }

    }

}
