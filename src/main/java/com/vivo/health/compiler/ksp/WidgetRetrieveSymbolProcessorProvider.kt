/*
 * Builds a KSP processor that gathers classes annotated with WidgetMetadata across rounds and
 * generates one class implementing IWidgetRetriever. Its retrieve lists their binary names as
 * strings. The provider first routes every KSPLoggerWrapper to KSP's logger, then picks the
 * generated class name from a KSP option. The processor keeps the collected classes and a written
 * flag between rounds, and writes the file only once no symbol is deferred.
 */
package com.vivo.health.compiler.ksp

import com.google.devtools.ksp.processing.CodeGenerator
import com.google.devtools.ksp.processing.Resolver
import com.google.devtools.ksp.processing.SymbolProcessor
import com.google.devtools.ksp.processing.SymbolProcessorEnvironment
import com.google.devtools.ksp.processing.SymbolProcessorProvider
import com.google.devtools.ksp.symbol.KSAnnotated
import com.google.devtools.ksp.symbol.KSClassDeclaration
import com.squareup.kotlinpoet.ClassName
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.FunSpec
import com.squareup.kotlinpoet.KModifier
import com.squareup.kotlinpoet.LIST
import com.squareup.kotlinpoet.ParameterizedTypeName.Companion.parameterizedBy
import com.squareup.kotlinpoet.STRING
import com.squareup.kotlinpoet.TypeSpec
import com.squareup.kotlinpoet.ksp.KotlinPoetKspPreview
import com.squareup.kotlinpoet.ksp.toClassName
import com.squareup.kotlinpoet.ksp.writeTo
import com.vivo.health.compiler.ksp.utils.KSPLoggerWrapper
import com.vivo.health.compiler.ksp.utils.quantifyNameToClassName

@KotlinPoetKspPreview
class WidgetRetrieveSymbolProcessorProvider : SymbolProcessorProvider {

    /**
     * Attaching here, before the processor exists, makes the processor's own wrapper log through
     * KSP rather than the standard streams.
     */
    override fun create(environment: SymbolProcessorEnvironment): SymbolProcessor {
        KSPLoggerWrapper.attach(environment.logger)
        return WidgetRetrieveSymbolProcessor(
            environment.codeGenerator,
            environment.options[OPTION_RETRIEVER_NAME] ?: DEFAULT_RETRIEVER_NAME
        )
    }

    /**
     * Collects the classes annotated with @WidgetMetadata and writes one IWidgetRetriever that names
     * them (the loader reads each class's @WidgetMetadata itself). Classes not yet valid in a round are
     * deferred to the next; the retriever is written once, in the first round that defers none.
     */
    class WidgetRetrieveSymbolProcessor(
        private val codeGenerator: CodeGenerator,
        private val retrieverName: String
    ) : SymbolProcessor {

        private val logger = KSPLoggerWrapper()
        /**
         * Keyed by qualified name, so a class reported again in a later round replaces its earlier
         * entry instead of being listed twice.
         */
        private val widgets = LinkedHashMap<String, KSClassDeclaration>()
        /**
         * Ensures the retriever file is created at most once, even though process runs every
         * round.
         */
        private var written = false

        override fun process(resolver: Resolver): List<KSAnnotated> {
            val deferred = ArrayList<KSAnnotated>()
            for (symbol in resolver.getSymbolsWithAnnotation(widgetMetadataName)) {
                if (!symbol.validate()) {
                    deferred.add(symbol)
                } else if (symbol is KSClassDeclaration) {
                    // A class with no qualified name, such as a local or anonymous one, is skipped
                    // without an error.
                    val name = symbol.qualifiedName?.asString() ?: continue
                    widgets[name] = symbol
                } else {
                    // Non-class symbols are reported but not deferred, so they cannot hold back
                    // the write.
                    logger.error("@WidgetMetadata belongs on a widget class", symbol)
                }
            }
            if (deferred.isEmpty() && widgets.isNotEmpty() && !written) {
                write()
            }
            return deferred
        }

        private fun KSAnnotated.validate(): Boolean =
            this !is KSClassDeclaration || !asStarProjectedType().isError

        private fun write() {
            written = true
            val retriever = quantifyNameToClassName(retrieverName)
            // Sorting by name keeps the generated list in the same order whatever order KSP
            // returns symbols in.
            val classes = widgets.values.sortedBy { it.qualifiedName!!.asString() }
            // For two classes this gives "return listOf(\n%S,\n%S\n)", one %S placeholder per
            // class.
            val body = classes.joinToString(",\n", "return listOf(\n", "\n)") { "%S" }
            val retrieve = FunSpec.builder("retrieve")
                .addModifiers(KModifier.OVERRIDE)
                .returns(LIST.parameterizedBy(STRING))
                .addStatement(body, *classes.map { it.toClassName().reflectionName() }.toTypedArray())
                .build()
            val type = TypeSpec.classBuilder(retriever)
                .addSuperinterface(widgetRetrieverClassName)
                .addFunction(retrieve)
                .build()
            // Aggregating, because the output depends on every annotated class; their source files
            // are passed as origins for incremental builds.
            FileSpec.builder(retriever.packageName, retriever.simpleName)
                .addType(type)
                .build()
                .writeTo(codeGenerator, aggregating = true, classes.mapNotNull { it.containingFile })
            logger.info("${retriever.canonicalName}: ${classes.size} widget(s)")
        }

        companion object {
            @JvmField
            val widgetRetrieverClassName: ClassName =
                quantifyNameToClassName("com.vivo.widget_loader.IWidgetRetriever")

            private const val widgetMetadataName = "com.vivo.widget_loader.metadata.WidgetMetadata"
        }

    }

    companion object {
        /** KSP option naming the retriever class to write (a fully qualified name). */
        const val OPTION_RETRIEVER_NAME = "widgetRetrieverName"
        const val DEFAULT_RETRIEVER_NAME = "com.vivo.widget_loader.retriever.GeneratedWidgetRetriever"
    }

}
