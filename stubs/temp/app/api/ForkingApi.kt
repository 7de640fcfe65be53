// TEMP placeholder: replaced by the real class when branches merge
package app.api

interface ForkingApi
